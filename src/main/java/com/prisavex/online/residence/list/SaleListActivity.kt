/*
 * Shows the second-hand sale search list and updates it when a new intent arrives. The lazily
 * built view model gets uiEvent and args through Koin; initView refreshes it and gives it to
 * SearchScreen. onNewIntent installs the new args, merges their filters into filterData and
 * triggers a filtered reload.
 */
package com.prisavex.online.residence.list

import app.analytics.FilterSuccessEvent
import android.content.Intent
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.SaleListArgs
import app.residence.ui.SearchScreen
import org.koin.core.parameter.parametersOf
import app.state.EventTracker
import app.compose.setActivityContent

@PageView(page = EventTracker.Page2.SaleListPage)
class SaleListActivity: BaseArgsActivity<SaleListArgs>() {

    /**
     * args is read only when the view model is created, so onNewIntent has to push later args to
     * the view model itself.
     */
    val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SaleListViewModelProvider(activity = this, parameters = { parametersOf(uiEvent, args) })
    )

    override val className: String
        get() = "二手房列表"

    override fun initView() {
        viewModel.refresh()
        setActivityContent {
            SearchScreen(vm = viewModel)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A missing extra, or one that is not SaleListArgs, ends the method here with no change to
        // the screen.
        val args = intent.getSerializableExtra("ARGS_KEY") as? SaleListArgs ?: return
        this.args = args
        viewModel.args = this.args
        // A null filter list merges nothing, and a null filterData skips the call.
        viewModel.filterData?.addFilters(this.args.filter ?: emptyList())
        FilterSuccessEvent()
        viewModel.refreshFilter()
    }
}
