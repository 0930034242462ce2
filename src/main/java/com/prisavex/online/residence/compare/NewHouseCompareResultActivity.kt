package com.prisavex.online.residence.compare

import app.state.EventTracker
import com.prisavex.online.data.activity.PageView

/**
 * Adds only the page-view tag. All behaviour comes from BaseCompareResultActivity.
 */
@PageView(page = EventTracker.Page2.NewHouseCompareResultPage)
class NewHouseCompareResultActivity: BaseCompareResultActivity()
