/*
 * Defines the map Koin module with MapViewModel and RoutePlanViewModel, both built only from two
 * injection parameters; the LifecycleHolder extension returns this module value.
 */
package app.di

import app.newhouse.detail.LifecycleHolder
import app.newhouse.detail.MapViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import app.map.plan.RoutePlanViewModel

val mapModuleDefinition: Module = module {
    viewModel { params ->
        MapViewModel(params.get(), params.get())
    }

    viewModel { params ->
        RoutePlanViewModel(params.get(), params.get())
    }
}

internal fun LifecycleHolder.mapModule(): Module =
    mapModuleDefinition
