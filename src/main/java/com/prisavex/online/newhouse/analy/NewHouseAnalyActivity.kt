/*
 * Displays the analysis list it receives through the activity args as Compose content; the screen
 * fetches nothing itself.
 */
package com.prisavex.online.newhouse.analy

import newhouse.analy.NewHouseAnalyList
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.NewHouseAnalyArgs
import com.prisavex.online.data.activity.PageView
import app.compose.setActivityContent
import app.state.EventTracker

@PageView(page = EventTracker.Page2.NewHouseAnalyPage)
class NewHouseAnalyActivity : BaseArgsActivity<NewHouseAnalyArgs>() {
    override fun initView() {
        setActivityContent {
            NewHouseAnalyList(args.list)
        }
    }

    /**
     * This is left empty because every item shown comes from `args.list`.
     */
    override fun loadData(refresh: Boolean) {
    }

}
