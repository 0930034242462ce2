/*
 * Opens broker detail and reports a broker picture click, but only when the gap since lastTime
 * exceeds interval milliseconds.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.util.HashMap
import kotlin.jvm.internal.Ref
import app.state.EventTracker

class ThrottledBrokerDetailTrackAlt(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val bean: BrokerBean,
    private val houseType: HouseTypeEnum,
    private val map: HashMap<String, Any?>,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            naviBrokerDetail(bean)
            EventTracker.HouseDetailTracker.trackBrokerPictureClick(houseType, map)
            // lastTime is caller-supplied, so anything else holding the same LongRef is throttled
            // by this update too.
            lastTime.element = now
        }
    }
}
