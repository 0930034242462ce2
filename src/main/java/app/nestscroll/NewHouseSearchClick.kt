/*
 * Defines the click handler used by search-result referral sections: it opens the given string via
 * Navigator.openH5Mini, then logs a referral click with search-page labels and a NEWHOUSE
 * list-group click.
 */
package app.nestscroll

import app.analytics.NewhouseReferralTrafficClickEvent
import app.analytics.openH5Mini
import navigation.Navigator
import app.state.EventTracker
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

val NewHouseSearchClick: (String) -> Unit = {
    Navigator.openH5Mini(it)
    NewhouseReferralTrafficClickEvent("新房搜索结果页", "新房搜索页")
    EventTracker.FilterTracker.trackListGroupClick(
        bizType = HouseTypeEnum.NEWHOUSE
    )
}
