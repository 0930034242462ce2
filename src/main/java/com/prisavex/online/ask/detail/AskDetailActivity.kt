/*
 * Shows the detail page for one ask. initView passes the id and ask bean from the arguments to the
 * view model's loadDetail, then renders showAskDetail. The screen gets a UI state derived from the
 * view model's ask, along with the argument flag that controls the answer button.
 */
package com.prisavex.online.ask.detail

import androidx.activity.viewModels
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import app.compose.setActivityContent
import app.state.EventTracker
import ask.AskDetailUIState
import ask.AskDetailViewModel
import ask.showAskDetail
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.PageView
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.AskDetailPage)
class AskDetailActivity : BaseArgsActivity<AskDetailArgs>() {

    private val viewModel by viewModels<AskDetailViewModel>()

    override fun initView() {
        // Called before setActivityContent, so the load request is made before the first
        // composition reads viewModel.ask.
        viewModel.loadDetail(args.id, args.askBean)
        setActivityContent {
            // Recomputed only when the view model's ask state changes
            val uiState by derivedStateOf { AskDetailUIState.fromAskBean(viewModel.ask) }
            showAskDetail(
                uiState,
                args.isShowAnswerBtn
            )
        }
    }

    /**
     * Left empty: this page's only loading is the loadDetail call in initView, whatever refresh
     * is.
     */
    override fun loadData(refresh: Boolean) {

    }
}
