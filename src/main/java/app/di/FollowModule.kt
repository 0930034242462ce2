/*
 * Builds a Koin module for the entrust screens: a fragment factory backed by one FollowSettings,
 * plus three view models that are built from caller-supplied parameters and also registered under
 * BaseViewModel. The module is created once and shared by every getModule call.
 */
package app.di

import ui.base.BaseViewModel
import ui.base.UiEvent
import app.entrust.changeprice.ChangePriceViewModel
import com.prisavex.online.data.activity.EntrustArgs
import com.prisavex.online.data.bean.entrust.EntrustBean
import app.entrust.detail.EntrustDetailViewModel
import entrust.submit.EntrustViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import settings.FollowSettings

object FollowModule {
    private val module: Module = module(createdAtStart = false, moduleDeclaration = FollowModuleInit.instance)

    @JvmStatic
    fun getModule(settings: FollowSettings): Module {
        return module
    }

    private class FollowModuleInit private constructor() : Function1<Module, Unit> {
        override fun invoke(module: Module) {
            registerDefinitions(module = module)
        }

        companion object {
            val instance = FollowModuleInit()
        }

        fun registerDefinitions(module: Module) {
            // Created once at registration, so every factory resolution calls createFragment on
            // this same instance.
            val settings = FollowSettings()
            module.factory {
                settings.createFragment()
            }
            // Callers must pass a UiEvent and a Long through parametersOf, or resolution of this
            // view model fails.
            module.viewModel { params ->
                EntrustDetailViewModel(params.get<UiEvent>(), params.get<Long>())
            } bind BaseViewModel::class
            // Needs a UiEvent and an EntrustBean as parameters.
            module.viewModel { params ->
                ChangePriceViewModel(params.get<UiEvent>(), params.get<EntrustBean>())
            } bind BaseViewModel::class
            module.viewModel { params ->
                EntrustViewModel(params.get<UiEvent>(), params.get<EntrustArgs>())
            } bind BaseViewModel::class
        }
    }

}
