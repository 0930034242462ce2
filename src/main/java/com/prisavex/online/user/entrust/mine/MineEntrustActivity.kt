/*
 * Shows the user's own entrust list with an activity-scoped view model. loadData does nothing
 * here; instead, bindEvents subscribes to SessionStore.layoutFlag, and each emission calls
 * viewModel.refresh().
 */
package com.prisavex.online.user.entrust.mine

import androidx.activity.viewModels
import ui.base.BaseActivity
import com.prisavex.online.data.activity.PageView
import app.compose.setActivityContent
import app.houseinfo.EntrustScreen
import app.state.EventTracker.Page2
import app.state.SessionStore

/**
 * 我的委托
 */
@PageView(page = Page2.MyEntrustPage)
class MineEntrustActivity : BaseActivity() {

    val viewModel by viewModels<MineEntrustViewModel>()

    override fun initView() = setActivityContent { EntrustScreen(viewModel) }

    override fun loadData(loadMore: Boolean) {

    }

    override fun bindEvents() {
        super.bindEvents()
        SessionStore.layoutFlag.observe(this) { viewModel.refresh() }
    }
}
