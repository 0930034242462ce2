/*
 * Throttled click handler that passes the bound bean to onClick and builds a DetailMapPackageEvent
 * for houseType, at most once per window.
 */
package ad.compose

import app.analytics.DetailMapPackageEvent
import com.prisavex.online.data.bean.garden.AroundTypeBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref

internal class ThrottledClickAction(
    private val lastClick: Ref.LongRef,
    private val intervalMillis: Int,
    private val onClick: (AroundTypeBean) -> Unit,
    private val bean: AroundTypeBean,
    private val houseType: HouseTypeEnum,
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // With intervalMillis 500 and the last run at 1000, a call at 1500 is dropped because the
        // difference is not above 500, while a call at 1501 runs.
        if ((currentTime - lastClick.element) > intervalMillis) {
            onClick(bean)
            DetailMapPackageEvent(houseType)
            lastClick.element = currentTime
        }
    }
}
