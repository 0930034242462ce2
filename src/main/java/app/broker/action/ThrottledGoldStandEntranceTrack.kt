/*
 * Throttled chat entry with tracking: on an accepted tap it fetches the house and list from their
 * providers, starts a broker chat marked GOLD_STAND, tracks an IM click for houseType and map,
 * then stamps lastTime.
 */
package app.broker.action

import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import app.chat.startBrokerChat
import java.util.HashMap
import kotlin.jvm.internal.Ref
import navigation.Navigator
import app.state.EventTracker

class ThrottledGoldStandEntranceTrack(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val houseProvider: () -> MessageBody.House?,
    private val listProvider: () -> List<String>?,
    private val bean: BrokerBean,
    private val businessType: BusinessType,
    private val houseType: HouseTypeEnum,
    private val map: HashMap<String, Any?>,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            // The entrance type is fixed here rather than passed in, unlike the untracked variant.
            val type = StartEntranceType.GOLD_STAND
            val house = houseProvider()
            val list = listProvider()
            Navigator.startBrokerChat(bean, type, businessType, list, house)
            // Tracking follows the chat start, so a throw from startBrokerChat skips the event and
            // leaves lastTime unchanged.
            EventTracker.HouseDetailTracker.trackImClick(houseType, map)
            lastTime.element = now
        }
    }
}
