/*
 * Throttled route-planning click that logs the click on every accepted tap, then chooses a page by
 * whether a POI is set. Without one it opens commute search for the residence's city and chains a
 * RoutePlanLaunch through returnTo. With one it opens the route plan page directly.
 */
package app.house.detail

import app.state.EventTracker
import com.prisavex.online.data.activity.CommuteSearchArgs
import com.prisavex.online.data.activity.CommuteSearchPage
import com.prisavex.online.data.activity.PlanArgs
import com.prisavex.online.data.activity.RoutePlanPage
import com.prisavex.online.data.bean.map.PoiBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator
import navigation.returnTo

class RoutePlanClick(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val residence: ResidenceBean,
    private val poi: PoiBean?,
) : () -> Unit {
    private fun click() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.element > intervalMillis) {
            EventTracker.HouseDetailTracker.trackRoutePlanningClick(detail = residence)
            // Only the nullness of poi matters here. The POI itself is never passed on, since
            // PlanArgs gets just the residence.
            if (poi == null) {
                Navigator.navigate(CommuteSearchPage::class, CommuteSearchArgs(residence.cityDesc.orEmpty()))
                    .returnTo(RoutePlanLaunch(residence))
            } else {
                Navigator.navigate(RoutePlanPage::class, PlanArgs(residence))
            }
            lastClickTime.element = currentTime
        }
    }


    override fun invoke() {
        click()
    }
}
