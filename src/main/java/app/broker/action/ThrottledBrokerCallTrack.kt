/*
 * Throttled phone-call handler: if more than interval ms passed since lastTime, it runs callAction
 * on the bean, records a phone click with houseType and map, then stores now.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.util.HashMap
import kotlin.jvm.internal.Ref
import app.state.EventTracker

class ThrottledBrokerCallTrack(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val callAction: (BrokerBean) -> Unit,
    private val bean: BrokerBean,
    private val houseType: HouseTypeEnum,
    private val map: HashMap<String, Any?>,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            callAction(bean)
            EventTracker.HouseDetailTracker.trackPhoneClick(houseType, map)
            // Stamped only after both calls, so a throw from either leaves the throttle open.
            lastTime.element = now
        }
    }
}
