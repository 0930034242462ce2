/*
 * Resolves SaleListViewModel for one activity and acts as the initializer of a lazy delegate. Each
 * invoke takes the activity's ViewModelStore, Koin scope and creation extras and passes them to
 * resolveViewModel, so the instance stays in that store and a later call against it returns the
 * same object.
 */
package com.prisavex.online.residence.list

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import app.residence.ui.SaleListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.annotation.KoinInternalApi

class SaleListViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier? = null,
    private val extrasProducer: (() -> CreationExtras)? = null,
    private val parameters: () -> ParametersHolder,
) : () -> SaleListViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): SaleListViewModel {
        val owner = activity.viewModelStore
        // Extras from the caller are preferred; otherwise the activity's defaults are used.
        val extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val scope = activity.getKoinScope()
        val clazz = SaleListViewModel::class
        // The parameters lambda is passed through uncalled.
        return resolveViewModel(clazz, owner, null, extras, qualifier, scope, parameters)
    }

}
