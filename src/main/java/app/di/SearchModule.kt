/*
 * Defines the search Koin module: SearchVModel takes two injection parameters and one container
 * dependency, and the BottomNavComponent extension returns this same module.
 */
package app.di

import app.devmode.BottomNavComponent
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.search.SearchVModel

val searchModuleDefinition: Module = module {
    viewModel { params ->
        SearchVModel(params.get(), params.get(), get())
    }
}

fun BottomNavComponent.searchModule(): Module =
    searchModuleDefinition
