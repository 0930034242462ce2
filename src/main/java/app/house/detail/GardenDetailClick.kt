/*
 * Throttled click handler that opens the garden detail page by garden id, creates a
 * DetailGardenEvent and logs a rental garden click with a copy of the residence's log params.
 */
package app.house.detail

import app.analytics.DetailGardenEvent
import app.state.EventTracker
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

class GardenDetailClick(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val residence: ResidenceBean,
) : () -> Unit {
    private fun click() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastClickTime.element > intervalMillis) {
            Navigator.navigate(GardenDetailPage::class, GardenDetailArgs(residence.garden.id))
            DetailGardenEvent()
            EventTracker.HouseDetailTracker.trackGardenClick(HouseTypeEnum.RENT, HashMap<String, Any?>(residence.fmtLogParams))
            // The timestamp is written only after navigation and tracking, so an exception from
            // either leaves the window open for a retry.
            lastClickTime.element = currentTime
        }
    }


    override fun invoke() {
        click()
    }
}
