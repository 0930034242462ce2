/*
 * Defines the click handler used by list-page referral banners: it opens the given string through
 * Navigator.openH5Mini, then logs a referral click with list-page labels and a NEWHOUSE list-group
 * click.
 */
package app.nestscroll

import app.analytics.NewhouseReferralTrafficClickEvent
import app.analytics.openH5Mini
import navigation.Navigator
import app.state.EventTracker
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

val NewHouseListClick: (String) -> Unit = { it ->
    Navigator.openH5Mini(it)
    NewhouseReferralTrafficClickEvent("新房列表页", "新房列表页")
    EventTracker.FilterTracker.trackListGroupClick(
        bizType = HouseTypeEnum.NEWHOUSE
    )
}
