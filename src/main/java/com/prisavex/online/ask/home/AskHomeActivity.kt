/*
 * Hosts the ask home page by rendering the shared AskComposables.content, with a fixed status bar
 * colour.
 */
package com.prisavex.online.ask.home

import app.ask.AskComposables
import app.compose.setActivityContent
import app.state.EventTracker
import app.util.color
import app.util.setStatusBarStyle
import com.prisavex.online.R
import com.prisavex.online.data.activity.PageView
import ui.base.BaseActivity

@PageView(page = EventTracker.Page2.AskHomePage)
class AskHomeActivity : BaseActivity() {
    override fun initView() {
        setActivityContent(AskComposables.content)
    }

    /**
     * Left empty, so a refresh request does nothing here.
     */
    override fun loadData(refresh: Boolean) {

    }

    /**
     * Replaces the base status bar handling with the status_bar colour resource on every call.
     */
    override fun applyStatusBar() {
        setStatusBarStyle(false, false)
        window.statusBarColor = color(R.color.status_bar)
    }
}
