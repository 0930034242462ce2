/*
 * Shows the rent home screen: a lazily resolved view model, given uiEvent as its Koin parameter,
 * is refreshed once in initView and then passed to the Compose content.
 */
package com.prisavex.online.residence.home

import ui.base.BaseActivity
import com.prisavex.online.data.activity.PageView
import online.ui.compose.RentListWithViewModel
import org.koin.core.parameter.parametersOf
import app.state.EventTracker
import app.compose.setActivityContent

@PageView(page = EventTracker.Page2.RentHomePage)
class RentHomeActivity : BaseActivity() {

    /**
     * The lazy is unsynchronized; the provider runs on first read, which here is initView.
     */
    val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        RentHomeViewModelProvider(activity = this, parameters = { parametersOf(uiEvent) })
    )

    override val className: String
        get() = "租房首页"


    override fun initView() {
        viewModel.refresh()
        setActivityContent { RentListWithViewModel(viewModel) }
    }
}
