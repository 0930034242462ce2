/*
 * Supplies RentHomeViewModel for one activity as the initializer of a lazy delegate. Each invoke
 * collects the activity's ViewModelStore, Koin scope and creation extras and passes them to
 * resolveViewModel, so the instance is held by the activity's store and a later call on the same
 * store returns it.
 */
package com.prisavex.online.residence.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import online.ui.compose.RentHomeViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

class RentHomeViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: () -> ParametersHolder,
) : () -> RentHomeViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): RentHomeViewModel {
        val owner = activity.viewModelStore
        // Extras from the caller take priority; without a producer the activity's default extras
        // are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        val clazz = RentHomeViewModel::class
        // The parameters lambda is passed on uncalled.
        return resolveViewModel(clazz, owner, null, extras, qualifier, scope, parameters)
    }
}
