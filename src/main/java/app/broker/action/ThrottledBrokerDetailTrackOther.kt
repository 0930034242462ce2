/*
 * Throttled handler that calls naviBrokerDetail and trackBrokerPictureClick in that order when
 * more than interval ms have passed since lastTime.
 */
package app.broker.action

import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.util.HashMap
import kotlin.jvm.internal.Ref
import app.state.EventTracker

class ThrottledBrokerDetailTrackOther(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val bean: BrokerBean,
    private val houseType: HouseTypeEnum,
    private val map: HashMap<String, Any?>,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // With interval 500 and lastTime 2000, taps up to 2500 are ignored; a tap at 2501
        // navigates, tracks and sets lastTime to 2501.
        if (now - lastTime.element > interval) {
            naviBrokerDetail(bean)
            EventTracker.HouseDetailTracker.trackBrokerPictureClick(houseType, map)
            lastTime.element = now
        }
    }
}
