/*
 * Shows a new-house project's floor-plan list, built entirely from the activity arguments, with no
 * loading of its own.
 */
package com.prisavex.online.newhouse.layout

import app.compose.setActivityContent
import app.pictures.LayoutList
import app.state.EventTracker
import com.prisavex.online.data.activity.NewHouseLayoutArgs
import com.prisavex.online.data.activity.PageView
import ui.base.BaseArgsActivity

@PageView(page = EventTracker.Page2.NewHouseLayoutPage)
class NewHouseLayoutActivity : BaseArgsActivity<NewHouseLayoutArgs>() {
    override fun initView() {

        setActivityContent {
            // A null layoutResponse is passed on as an empty list.
            LayoutList(args.newhouseBean, args.newhouseBean.layoutResponse ?: emptyList())
        }
    }

    override fun loadData(refresh: Boolean) {
    }
}
