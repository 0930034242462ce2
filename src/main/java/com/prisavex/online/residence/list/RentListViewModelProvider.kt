/*
 * Resolves RentListViewModel for one activity and serves as the initializer of a lazy delegate.
 * Each invoke collects the activity's ViewModelStore, Koin scope and creation extras and calls
 * resolveViewModel with them, so the instance belongs to that store and a later call against the
 * same store returns it.
 */
package com.prisavex.online.residence.list

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import app.residence.ui.RentListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

class RentListViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: () -> ParametersHolder,
) : () -> RentListViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): RentListViewModel {
        val owner = activity.viewModelStore
        // Extras from the caller win; otherwise the activity defaults apply.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        val clazz = RentListViewModel::class
        // The parameters lambda is forwarded without being called.
        return resolveViewModel(clazz, owner, null, extras, qualifier, scope, parameters)
    }

}
