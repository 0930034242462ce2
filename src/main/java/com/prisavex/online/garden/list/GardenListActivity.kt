/*
 * Hosts the garden list screen: it builds a GardenListViewModel from the activity's args and UI
 * events, starts a refresh, and then renders the Compose screen bound to that view model.
 */
package com.prisavex.online.garden.list

import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.GardenListArgs
import com.prisavex.online.data.activity.PageView
import app.compose.setActivityContent
import garden.list.GardenListViewModel
import garden.list.showGardenScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.state.EventTracker

@PageView(EventTracker.Page2.GardenListPage)
class GardenListActivity : BaseArgsActivity<GardenListArgs>() {
    private val viewModel by viewModel<GardenListViewModel> {
        parametersOf(uiEvent, args)
    }

    override val className: String get() = "小区列表"

    override fun initView() {
        // The refresh is called before the content is set, so loading starts ahead of the screen's
        // first composition.
        viewModel.refresh()

        setActivityContent {
            showGardenScreen(viewModel)
        }
    }
}
