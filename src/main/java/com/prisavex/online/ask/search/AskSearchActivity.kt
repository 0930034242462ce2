/*
 * Shows the search screen and, when the launch arguments carry a keyword, runs a search for it
 * through the activity-scoped view model.
 */
package com.prisavex.online.ask.search

import androidx.activity.viewModels
import app.compose.setActivityContent
import ask.search.AskSearchScreen
import ask.search.AskSearchViewModel
import com.prisavex.online.data.activity.AskSearchArgs
import com.prisavex.online.data.activity.PageView
import app.state.EventTracker
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.AskSearchPage)
class AskSearchActivity : BaseArgsActivity<AskSearchArgs>() {

    private val viewModel: AskSearchViewModel by viewModels()

    override fun initView() {
        setActivityContent {
            AskSearchScreen()
        }
    }

    override fun loadData(reload: Boolean) {
        // A null or empty keyword starts no search; reload is ignored, so every call with a
        // keyword searches again.
        args.keyword?.takeIf { it.isNotEmpty() }?.also { viewModel.search(it) }
    }

}
