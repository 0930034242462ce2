/*
 * Handles a tap on one new-house tile. If enough time has passed since the last accepted tap, it
 * opens the detail page for the bean, records a recommendation event and a click-tracking map
 * tagged with the module name, and then stores the tap time in the shared LongRef.
 */
package home.menu

import app.analytics.HomeRecommendedEvent
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import kotlin.jvm.internal.Ref
import navigation.Navigator
import app.state.EventTracker

// Acts only when more than intervalMillis have passed since the last accepted click.
class ThrottledOpenDetailAction(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val bean: NewHouseDetailBean,
) : () -> Unit {

    override fun invoke() {
        // Wall-clock time is used, so a change to the device clock can shift the window.
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > intervalMillis) {
            Navigator.navigate(NewHouseDetailPage::class, NewHouseDetailArgs(bean.model.id, bean))
            HomeRecommendedEvent(HouseTypeEnum.NEWHOUSE)
            // The module name is written into the map that bean.fmtLogParams returns, and that map
            // is then sent to the click tracker.
            val params = bean.fmtLogParams
            params["moduleName"] = "近期开盘"
            EventTracker.HouseClickTracker.trackHouseClickMap(params)
            // The time is stored only after navigation and tracking, so a rejected tap never
            // extends the window.
            lastClickTime.element = now
        }
    }
}
