/*
 * Koin view model helpers: one checks a constructor for a SavedStateHandle parameter, the other
 * fetches or creates an instance through a KoinViewModelFactory provider.
 */
package viewmodel.ext

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Checks only the first constructor and matches parameter types by simple name.
 */
fun <T: ViewModel> Class<T>.hasSavedStateHandle(): Boolean {
    return this.constructors[0]
        .parameterTypes.any {
            it.simpleName == "SavedStateHandle"
        }
}

fun <T : ViewModel> createViewModel(
    vmClass: KClass<T>,
    viewModelStore: ViewModelStore,
    key: String? = null,
    extras: CreationExtras,
    qualifier: Qualifier? = null,
    scope: Scope,
    parameters: (() -> ParametersHolder)? = null
): T {
    val clazz = vmClass.java
    val factory = KoinViewModelFactory(
        vmClass, scope, qualifier, parameters
    )
    return ViewModelProvider(viewModelStore, factory, extras).run {
        // A key lets several instances of one class share a store.
        if (key != null) get(key, clazz) else get(clazz)
    }
}
