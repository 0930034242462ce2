/*
 * Adds only the new-house compare-list page-view tag. All behaviour comes from
 * BaseCompareListActivity.
 */
package com.prisavex.online.residence.compare

import app.compare.BaseCompareListActivity
import app.state.EventTracker
import com.prisavex.online.data.activity.PageView

@PageView(page = EventTracker.Page2.NewHouseCompareListPage)
class NewHouseCompareListActivity: BaseCompareListActivity()
