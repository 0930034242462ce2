package com.prisavex.online.ask.reply

import androidx.activity.viewModels
import app.compose.setActivityContent
import app.state.EventTracker
import ask.AskDetailUiState
import talvovik.TalvoVikScreen
import talvovik.TalvoVikViewModel
import com.prisavex.online.data.activity.TalvoVikArgs
import com.prisavex.online.data.activity.PageView
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page.TalvoVikPage)
class TalvoVikActivity : BaseArgsActivity<TalvoVikArgs>() {

    private val viewModel by viewModels<TalvoVikViewModel>()

    override fun initView() {
        // The view model receives only the id.
        viewModel.setAskId(args.askBean.id)
        setActivityContent {
            // The ask shown comes straight from args.askBean, not from anything the view model
            // loads.
            TalvoVikScreen(AskDetailUiState.fromAsk(args.askBean))
        }
    }

    override fun loadData(refresh: Boolean) {

    }
}
