/*
 * Defines the garden Koin module with two view models, each taking its first two constructor
 * arguments from injection parameters and the rest from the container; the ComposeHost extension
 * returns this same module.
 */
package app.di

import garden.detail.GardenDetailViewModel
import garden.list.GardenListViewModel
import app.lifecycle.ComposeHost
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val gardenModuleDefinition: Module = module {
    viewModel { params ->
        GardenDetailViewModel(params.get(), params.get(), get(), get(), get())
    }

    viewModel { params ->
        GardenListViewModel(params.get(), params.get(), get())
    }
}

fun ComposeHost.gardenModule(): Module =
    gardenModuleDefinition
