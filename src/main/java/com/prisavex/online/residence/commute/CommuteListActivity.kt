/*
 * Shows the commute-based rental listing. The Koin view model gets this activity's uiEvent, is
 * refreshed once in initView, and then drives the Compose content.
 */
package com.prisavex.online.residence.commute

import app.commute.CommuteListViewModel
import app.commute.ResidenceMainContent
import app.compose.setActivityContent
import app.state.EventTracker
import com.prisavex.online.data.activity.PageView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.BaseActivity

@PageView(page = EventTracker.Page2.RentCommutingListPage)
class CommuteListActivity : BaseActivity() {

    /**
     * This is built on first access with uiEvent as a parameter, so it must not be read before
     * uiEvent exists.
     */
    val viewModel by viewModel<CommuteListViewModel> {
        parametersOf(uiEvent)
    }

    override fun initView() {
        viewModel.refresh()

        setActivityContent {
            ResidenceMainContent(viewModel)
        }
    }

    override val className: String
        get() = "通勤找房列表"
}
