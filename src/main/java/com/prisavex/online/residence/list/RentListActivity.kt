/*
 * Shows the rent search list and keeps it in step with new intents. The lazily created view model
 * gets uiEvent and args as Koin parameters; initView refreshes it and hands it to SearchScreen.
 * onNewIntent replaces the args, merges their filters into filterState and requests a filtered
 * reload.
 */
package com.prisavex.online.residence.list

import app.analytics.FilterSuccessEvent
import android.content.Intent
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.activity.RentListArgs
import app.residence.ui.SearchScreen
import org.koin.core.parameter.parametersOf
import app.state.EventTracker
import app.compose.setActivityContent

@PageView(page = EventTracker.Page2.RentListPage)
class RentListActivity : BaseArgsActivity<RentListArgs>() {

    /**
     * The parameters lambda reads args when the view model is created, so later changes to args
     * must be copied to the view model by hand.
     */
    val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        RentListViewModelProvider(activity = this, parameters = { parametersOf(uiEvent, args) })
    )

    override val className: String
        get() = "租房列表"

    override fun initView() {
        viewModel.refresh()
        setActivityContent {
            SearchScreen(vm = viewModel)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // If the extra is missing or is not RentListArgs, the method returns here and nothing
        // changes.
        val args = intent.getSerializableExtra("ARGS_KEY") as? RentListArgs ?: return
        this.args = args
        viewModel.args = this.args
        // A null filter adds nothing, and a null filterState skips the merge.
        viewModel.filterState?.addFilters(this.args.filter ?: emptyList())
        FilterSuccessEvent()
        viewModel.refreshFilter()
    }
}
