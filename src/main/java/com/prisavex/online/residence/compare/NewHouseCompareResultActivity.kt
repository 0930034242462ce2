package com.prisavex.online.residence.compare

import app.compare.CompareResultActivity
import app.state.EventTracker
import com.prisavex.online.data.activity.PageView

/**
 * Adds only the page-view tag. All behaviour comes from CompareResultActivity.
 */
@PageView(page = EventTracker.Page2.NewHouseCompareResultPage)
class NewHouseCompareResultActivity: CompareResultActivity()
