/*
 * Shows the search screen: a Koin-provided SearchVModel receives this activity's SearchPage filter
 * state, then SearchPage is composed from that model.
 */
package com.prisavex.online.main.search

import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.SearchArgs
import app.compose.setActivityContent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.search.SearchVModel
import search.ui.SearchPage
import app.state.EventTracker
import app.state.FilterStateHolder

class SearchActivity : BaseArgsActivity<SearchArgs>(), FilterStateHolder {

    /**
     * Resolved lazily on first use in initView, so uiEvent and args are read then rather than when
     * the activity is constructed.
     */
    private val viewModel by viewModel<SearchVModel> { parametersOf(uiEvent, args) }
    override val filterState: EventTracker.Page2 = EventTracker.Page2.SearchPage

    override fun initView() {
        viewModel.navigateToSearchPage(filterState)
        setActivityContent { SearchPage(viewModel) }
    }

    override fun loadData(refresh: Boolean) {}

}
