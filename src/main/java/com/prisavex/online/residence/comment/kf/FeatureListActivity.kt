/*
 * Shows the residence feature list as a Compose screen built by ResidenceFeatureSection from the
 * ResidenceBean arguments. The tracking page is chosen from the arguments' bizType, so sale
 * listings are recorded as the sale feature page and every other type as the rent one. All content
 * comes from the arguments, and loadData does no work.
 */
package com.prisavex.online.residence.comment.kf

import ui.base.BaseArgsActivity
import ui.base.RefreshListener
import broker.ResidenceFeatureSection
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.compose.setActivityContent
import app.state.EventTracker
import app.state.FilterStateHolder

class FeatureListActivity : BaseArgsActivity<ResidenceBean>(), RefreshListener, FilterStateHolder {

    /**
     * This is recomputed from args on every read, and any value other than SALE maps to the rent
     * page.
     */
    override val filterState: EventTracker.Page2
        get() = when (args.bizType) {
            HouseTypeEnum.SALE -> EventTracker.Page2.SaleFeatureListPage
            else -> EventTracker.Page2.RentFeatureListPage
        }

    override fun initView() {
        // The page view is recorded before the content is set, using the same page that
        // filterState returns.
        EventTracker.trackPage(filterState)
        setActivityContent {
            ResidenceFeatureSection(args)
        }
    }

    override fun loadData(refresh: Boolean) {

    }
}
