/*
 * Builds one Koin module that constructs each screen's ViewModel and exposes it through a
 * HostAdapter extension. Each definition takes the UI event, and for most screens the args, from
 * the caller's parameters. The remaining dependencies are looked up in the Koin scope by type.
 * Resolving any of these ViewModels fails unless that scope already holds matching repository and
 * city definitions.
 */
package app.di

import app.commute.CommuteListViewModel
import app.house.detail.RentDetailViewModel
import app.residence.NearByHouseViewModel
import app.residence.ui.RentListViewModel
import app.residence.ui.SaleListViewModel
import bridge.HostAdapter
import mustsee.MustSeeResidenceListViewModel
import online.ui.compose.RentHomeViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import residence.detail.sale.SaleDetailViewModel
import residence.list.garden.ResidenceListByGardenViewModel
import ui.base.BaseViewModel

/**
 * The module is a top-level val, so every call returns the same Module instance rather than
 * building a new one.
 */
fun HostAdapter.provideViewModelModule(): Module = viewModelModule

// The UI event and screen args come from the caller's parameters; repositories come from the scope.
private val viewModelModule = module {
    // The bind call adds BaseViewModel as a secondary type, so this and every later definition can
    // also be looked up as a BaseViewModel. CommuteList takes only the UI event from its
    // parameters, and city comes from the scope.
    viewModel { params ->
        CommuteListViewModel(
            uiEvent = params.get(),
            residenceRepository = get(),
            city = get()
        )
    } bind BaseViewModel::class

    // Rent and sale detail take the same inputs: the caller passes the UI event and the screen
    // args, and four repositories come from the scope.
    viewModel { params ->
        RentDetailViewModel(
            uiEvent = params.get(),
            args = params.get(),
            residenceRepo = get(),
            mainRepo = get(),
            userRepo = get(),
            expandRepo = get()
        )
    } bind BaseViewModel::class

    viewModel { params ->
        SaleDetailViewModel(
            uiEvent = params.get(),
            args = params.get(),
            residenceRepo = get(),
            mainRepo = get(),
            userRepo = get(),
            expandRepo = get()
        )
    } bind BaseViewModel::class

    // The home screen gets only the UI event from its parameters and takes no screen args.
    viewModel { params ->
        RentHomeViewModel(
            uiEvent = params.get(),
            residenceRepo = get(),
            expandRepo = get()
        )
    } bind BaseViewModel::class

    viewModel { params ->
        RentListViewModel(
            uiEvent = params.get(),
            args = params.get(),
            residenceRepo = get(),
            expandRepo = get()
        )
    } bind BaseViewModel::class

    // Unlike RentList above, SaleList needs no expandRepo, only the residence repository beside
    // the event and args.
    viewModel { params ->
        SaleListViewModel(
            uiEvent = params.get(),
            args = params.get(),
            residenceRepo = get()
        )
    } bind BaseViewModel::class

    viewModel { params ->
        ResidenceListByGardenViewModel(
            uiEvent = params.get(),
            args = params.get(),
            residenceRepo = get()
        )
    } bind BaseViewModel::class

    viewModel { params ->
        MustSeeResidenceListViewModel(
            uiEvent = params.get(),
            args = params.get(),
            residenceRepo = get()
        )
    } bind BaseViewModel::class

    // The single repository is resolved from whatever type the constructor's repo parameter
    // declares.
    viewModel { params ->
        NearByHouseViewModel(
            uiEvent = params.get(),
            args = params.get(),
            repo = get()
        )
    } bind BaseViewModel::class
}
