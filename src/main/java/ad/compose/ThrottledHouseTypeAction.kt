/*
 * Throttled click handler that calls onClick with null and builds a DetailMapViewEvent for
 * houseType, but only when more than intervalMillis have passed since lastClick.
 */
package ad.compose

import app.analytics.DetailMapViewEvent
import com.prisavex.online.data.bean.garden.AroundTypeBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref

internal class ThrottledHouseTypeAction(
    private val lastClick: Ref.LongRef,
    private val intervalMillis: Int,
    private val onClick: (AroundTypeBean?) -> Unit,
    private val houseType: HouseTypeEnum,
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClick.element) > intervalMillis) {
            // null stands in for the bean, so the receiving onClick must handle the case where no
            // item is given.
            onClick(null)
            DetailMapViewEvent(houseType)
            lastClick.element = currentTime
        }
    }
}
