/*
 * Shows nearby rentals as Compose content. Its page event is declared through the PageView
 * annotation, not tracked in code.
 */
package com.prisavex.online.residence.nearby

import com.prisavex.online.data.activity.NearByHouseArgs
import com.prisavex.online.data.activity.PageView
import app.state.EventTracker
import app.residence.NearByHouseViewModel
import app.residence.RentListScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.BaseArgsActivity
import app.compose.setActivityContent

@PageView(page = EventTracker.Page2.RentNearbyListPage)
class NearByHouseActivity : BaseArgsActivity<NearByHouseArgs>(){
    private val viewModel by viewModel<NearByHouseViewModel> { parametersOf(uiEvent,args) }

    override val className: String
        get() = "附近找房列表"

    override fun initView() {
        // The refresh is requested before the content is set, so loading is asked for before
        // RentListScreen first composes.
        viewModel.refresh()
        setActivityContent {
            RentListScreen(viewModel)
        }
    }
}
