/*
 * Screen for adding an ask entry, tagged for page-view tracking. It passes its launch args to
 * AskAddViewModel before setting the FeedbackScreen content, so the screen can read them from its
 * first composition.
 */
package com.prisavex.online.ask.add

import androidx.activity.viewModels
import app.ask.add.FeedbackScreen
import app.ask.add.AskAddViewModel
import app.compose.setActivityContent
import app.state.EventTracker
import com.prisavex.online.data.activity.AskAddArgs
import com.prisavex.online.data.activity.PageView
import ui.base.BaseArgsActivity

@PageView(
  page = EventTracker.Page2.AskAddPage
)
class AskAddActivity : BaseArgsActivity<AskAddArgs>() {
  val viewModel by viewModels<AskAddViewModel>()

  override fun initView() {
    viewModel.args = args
    setActivityContent { FeedbackScreen() }
  }

  override fun loadData(refresh: Boolean) {
  }
}
