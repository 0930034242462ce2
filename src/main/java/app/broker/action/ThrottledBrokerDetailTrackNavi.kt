/*
 * Throttled click handler: navigates to the broker's detail, then logs a picture click with
 * houseType and map, updating lastTime only when the tap is accepted.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.util.HashMap
import kotlin.jvm.internal.Ref
import app.state.EventTracker

class ThrottledBrokerDetailTrackNavi(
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
            // Tracking runs after navigation, so a throw from naviBrokerDetail skips both the
            // event and the timestamp.
            EventTracker.HouseDetailTracker.trackBrokerPictureClick(houseType, map)
            lastTime.element = now
        }
    }
}
