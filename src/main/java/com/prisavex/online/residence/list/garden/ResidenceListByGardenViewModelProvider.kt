/*
 * Resolves ResidenceListByGardenViewModel for one activity and serves as the initializer of the
 * activity's lazy delegate. Each invoke gathers the activity's ViewModelStore, Koin scope and
 * creation extras and hands them to resolveViewModel, so the instance is held by that store and a
 * later call against it returns the stored object instead of building a new one.
 */
package com.prisavex.online.residence.list.garden

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import residence.list.garden.ResidenceListByGardenViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

class ResidenceListByGardenViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: () -> ParametersHolder,
) : () -> ResidenceListByGardenViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ResidenceListByGardenViewModel {
        val owner = activity.viewModelStore
        // Extras from the caller take priority, and the activity defaults apply when no producer
        // is given.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        val clazz = ResidenceListByGardenViewModel::class
        // The parameters lambda is passed on without being called.
        return resolveViewModel(clazz, owner, null, extras, qualifier, scope, parameters)
    }

}
