/*
 * Declares a Koin module with factories for the new-house detail and list view models, so each
 * lookup builds a fresh instance. Both are also bound to BaseViewModel, so a lookup by the base
 * type can reach them. The extension function returns this one module value.
 */
package app.di

import app.compose2.CompositionStrategyProvider
import app.nestscroll.NewHouseListViewModel
import app.newhouse.detail2.NewHouseDetailViewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import ui.base.BaseViewModel

private val module = module {
    // event and args are passed in as definition parameters, the repositories come from the scope
    factory { params ->
        NewHouseDetailViewModel(
            uiEvent = params.get(),
            args = params.get(),
            newHouseRepo = get(),
            userRepo = get(),
            expandRepo = get(),
        )
    } bind BaseViewModel::class

    // Unlike the detail model, the list model takes no user repository.
    factory { params ->
        NewHouseListViewModel(
            uiEvent = params.get(),
            args = params.get(),
            newHouseRepo = get(),
            expandRepo = get(),
        )
    } bind BaseViewModel::class
}

/**
 * The receiver is not used; every call returns the same top-level module.
 */
internal fun CompositionStrategyProvider.provideNewHouseModule(): Module = module
