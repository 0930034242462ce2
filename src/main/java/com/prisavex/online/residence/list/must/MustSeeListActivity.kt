/*
 * Shows the must-see residence list as Compose content. On view setup it records a page event
 * tagged with the business type, then renders the view model's filter panel.
 */
package com.prisavex.online.residence.list.must

import app.state.EventTracker
import app.state.FilterStateHolder
import com.prisavex.online.data.activity.MustSeeResidenceListArgs
import mustsee.FilterPanel
import mustsee.MustSeeResidenceListViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.BaseArgsActivity
import app.compose.setActivityContent

class MustSeeListActivity : BaseArgsActivity<MustSeeResidenceListArgs>(),FilterStateHolder {
    /**
     * Koin builds the view model with this screen's uiEvent and args, so both must be ready when
     * viewModel is first read in initView.
     */
    private val viewModel by viewModel<MustSeeResidenceListViewModel> { parametersOf(uiEvent, args) }

    override val filterState: EventTracker.Page2
        get() = EventTracker.Page2.MustSeePage

    override fun initView() {
        EventTracker.trackPage(filterState, map = hashMapOf("bizType" to args.bizType.name))
        setActivityContent {
            viewModel.FilterPanel()
        }
    }

    override fun loadData(refresh: Boolean) {

    }
}
