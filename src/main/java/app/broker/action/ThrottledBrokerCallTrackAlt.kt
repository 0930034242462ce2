/*
 * Throttled phone-call handler that calls the broker through callAction, then reports a phone
 * click for houseType with map, all gated by the caller's shared lastTime.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.util.HashMap
import kotlin.jvm.internal.Ref
import app.state.EventTracker

class ThrottledBrokerCallTrackAlt(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val callAction: (BrokerBean) -> Unit,
    private val bean: BrokerBean,
    private val houseType: HouseTypeEnum,
    private val map: HashMap<String, Any?>,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // With interval 1000 and lastTime 5000, a tap at 5800 or at exactly 6000 is dropped and
        // one at 6001 proceeds.
        if (now - lastTime.element > interval) {
            callAction(bean)
            EventTracker.HouseDetailTracker.trackPhoneClick(houseType, map)
            lastTime.element = now
        }
    }
}
