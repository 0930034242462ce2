/*
 * Opens a residence detail page through the navResidenceDetail helper and tracks the tap,
 * throttled by a last-click time in the caller's remembered LongRef. Unlike the new-house and
 * garden actions, the house type is not fixed here. The section's bizType goes into both the
 * detail args and the DetailRecommendedEvent.
 */
package ad.compose

import app.analytics.DetailRecommendedEvent
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator
import app.state.EventTracker

class ResidenceClickAction(
    private val lastClickTime: Ref.LongRef,
    private val throttleMillis: Int,
    private val bizType: HouseTypeEnum,
    private val item: ResidenceBean,
    private val moduleName: String
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        
        // Ignores clicks that come within throttleMillis of the last handled one
        if (currentTime - lastClickTime.element > throttleMillis) {
            val args = ResidenceDetailArgs(bizType, item.id)
            Navigator.navResidenceDetail(args)
            DetailRecommendedEvent(bizType)
            val mutableMap = item.fmtLogParams
            // The moduleName key is written into the map from fmtLogParams before it is sent, so
            // the tracked click carries its section title.
            mutableMap.set("moduleName", moduleName)
            EventTracker.HouseClickTracker.trackHouseClickMap(mutableMap)
            lastClickTime.element = currentTime
        }
    }
}
