package com.prisavex.online.newhouse.analy

import analysis.NewHouseAnalyList
import ui.base.BaseArgsActivity
import com.prisavex.online.data.activity.NewHouseAnalyArgs
import com.prisavex.online.data.activity.PageView
import content.setActivityContent
import app.state.EventTracker

@PageView(page = EventTracker.PageName.NewHouseAnalyPage)
class NewHouseAnalyActivity : BaseArgsActivity<NewHouseAnalyArgs>() {
    override fun initView() {
        setActivityContent {
            NewHouseAnalyList(args.list)
        }
    }

    /**
     * Nothing to load, so refresh is ignored; the list arrives complete in the launch args.
     */
    override fun loadData(refresh: Boolean) {
    }

}
