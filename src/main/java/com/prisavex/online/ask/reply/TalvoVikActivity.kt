/*
 * Opens the TalvoVik screen for one ask. The ask's id goes into the view model, and the screen is
 * drawn from a UI state built straight from the ask bean in the arguments.
 */
package com.prisavex.online.ask.reply

import androidx.activity.viewModels
import app.compose.setActivityContent
import app.state.EventTracker
import ask.AskDetailUIState
import talvovik.TalvoVikScreen
import talvovik.TalvoVikViewModel
import com.prisavex.online.data.activity.TalvoVikArgs
import com.prisavex.online.data.activity.PageView
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.TalvoVikPage)
class TalvoVikActivity : BaseArgsActivity<TalvoVikArgs>() {

    private val viewModel by viewModels<TalvoVikViewModel>()

    override fun initView() {
        // Set before content, so the view model holds the ask id when the screen first composes.
        viewModel.askId = args.askBean.id
        setActivityContent {
            // The state comes from args rather than the view model, so it reflects the bean as
            // passed.
            TalvoVikScreen(AskDetailUIState.fromAskBean(args.askBean))
        }
    }

    override fun loadData(refresh: Boolean) {

    }
}
