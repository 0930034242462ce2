/*
 * Opens the garden detail page for the tapped card's id, constructs a GARDEN
 * DetailRecommendedEvent and sends the item's tracking map with the section's module name added.
 * The LongRef comes from the caller's remembered state, so every instance rebuilt for one card
 * shares one last-click time.
 */
package ad.compose

import app.analytics.DetailRecommendedEvent
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref
import navigation.Navigator
import app.state.EventTracker

class GardenDetailClickAction(
    private val lastClickTime: Ref.LongRef,
    private val throttleMillis: Int,
    private val item: GardenBean,
    private val moduleName: String
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        
        // Ignores clicks that come within throttleMillis of the last handled one
        if (currentTime - lastClickTime.element > throttleMillis) {
            val args = GardenDetailArgs(
                item.id
            )
            Navigator.navigate(GardenDetailPage::class, args)
            DetailRecommendedEvent(HouseTypeEnum.GARDEN)

            val mutableMap = item.getFmtLogParams()
            mutableMap.set("moduleName", moduleName)
            EventTracker.HouseClickTracker.trackHouseClickMap(mutableMap)

            // Set only after a handled click, so ignored taps never push the window forward: with
            // 500 ms and a last time of 1000, a tap at 1400 is dropped and one at 1501 passes.
            lastClickTime.element = currentTime
        }
    }
}
