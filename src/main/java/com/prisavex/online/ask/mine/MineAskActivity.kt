/*
 * Hosts the MyAskPage screen by rendering AnswerComposables.content. loadData is empty, so refresh
 * requests do nothing here.
 */
package com.prisavex.online.ask.mine

import app.ask.mine.AnswerComposables
import app.compose.setActivityContent
import app.state.EventTracker
import com.prisavex.online.data.activity.PageView
import ui.base.BaseActivity

@PageView(page = EventTracker.Page2.MyAskPage)
class MineAskActivity : BaseActivity() {
    override fun initView() {
        setActivityContent(AnswerComposables.content)
    }

    override fun loadData(refresh: Boolean) {
    }
}
