/*
 * Hosts the commute settings page. All of its Compose content comes from
 * PreviewSingletons.previewLambda, and it applies its own status bar style.
 */
package com.prisavex.online.residence.commute

import app.commute.PreviewSingletons
import app.compose.setActivityContent
import app.state.EventTracker
import app.util.setStatusBarStyle
import com.prisavex.online.data.activity.PageView
import ui.base.BaseActivity

@PageView(page = EventTracker.Page2.RentCommutingSettingPage)
class CommuteSettingActivity : BaseActivity() {

    override fun initView() {
        setActivityContent(PreviewSingletons.previewLambda)
    }

    override fun applyStatusBar() {
        setStatusBarStyle(true, false)
    }
}
