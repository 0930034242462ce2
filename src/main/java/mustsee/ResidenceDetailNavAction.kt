/*
 * Turns a tap on a residence card into navigation to its detail screen plus a click-tracking
 * event, serving as the card's onClick lambda. The caller owns the LongRef, so all instances built
 * with the same ref share one last-accepted-click time.
 */
package mustsee

import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref.LongRef
import navigation.Navigator
import app.state.EventTracker

/**
 * Opens the residence detail page and logs the click; clicks arriving within
 * [threshold] milliseconds of the previous accepted one are ignored.
 */
class ResidenceDetailNavAction(
    private val lastClick: LongRef,
    private val threshold: Int,
    private val residence: ResidenceBean,
    private val houseType: HouseTypeEnum,
    private val moduleName: String?,
) : () -> Unit {
    override fun invoke() {
        val invokeTime = System.currentTimeMillis()
        // With threshold 500 and a last accepted click at 1000, a tap at 1400 (gap 400) is dropped
        // and one at 1501 goes through. A fresh LongRef holds 0, so the first tap passes.
        if (invokeTime - lastClick.element > threshold) {
            Navigator.navResidenceDetail(
                ResidenceDetailArgs(
                    bizType = houseType,
                    id = residence.id,
                    detail = residence,
                )
            )
            residence.fmtLogParams.also {
                // moduleName is added to the residence's log params only when it is non-empty.
                if (!moduleName.isNullOrEmpty()) {
                    it.put("moduleName", moduleName)
                }
                EventTracker.HouseClickTracker.trackHouseClickMap(it)
            }
            // Only accepted clicks move the timestamp, so dropped taps do not extend the window.
            lastClick.element = invokeTime
        }
    }
}
