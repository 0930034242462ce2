/*
 * Opens the new-house detail page for a tapped card, using the id nested in item.model, and
 * constructs a NEWHOUSE DetailRecommendedEvent. It then sends the item's tracking map with the
 * section's module name added. The time check uses the caller's remembered LongRef, shared by
 * every instance built for one card.
 */
package ad.compose

import app.analytics.DetailRecommendedEvent
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import kotlin.jvm.internal.Ref
import navigation.Navigator
import app.state.EventTracker

class NewHouseClickAction(
    private val lastClickTime: Ref.LongRef,
    private val throttleMillis: Int,
    private val item: NewHouseDetailBean,
    private val moduleName: String
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        
        // Ignores clicks that come within throttleMillis of the last handled one
        if (currentTime - lastClickTime.element > throttleMillis) {
            val args = NewHouseDetailArgs(item.model.id)
            Navigator.navigate(NewHouseDetailPage::class, args)
            DetailRecommendedEvent(HouseTypeEnum.NEWHOUSE)
            val mutableMap = item.fmtLogParams
            mutableMap.set("moduleName", moduleName)
            EventTracker.HouseClickTracker.trackHouseClickMap(mutableMap)
            // Stamped last, after navigation and tracking, and only on handled taps.
            lastClickTime.element = currentTime
        }
    }
}
