/*
 * Starts a GOLD_STAND broker chat using house and list values read at click time, logs an IM
 * click, and ignores taps within interval ms of the last accepted one.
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

class ThrottledGoldStandEntranceTrackAlt(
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
        // With interval 1000 and lastTime 3000, a tap at 3500 does nothing; one at 4001 evaluates
        // both providers, opens the chat, tracks and sets lastTime to 4001.
        if (now - lastTime.element > interval) {
            val type = StartEntranceType.GOLD_STAND
            val house = houseProvider()
            val list = listProvider()
            Navigator.startBrokerChat(bean, type, businessType, list, house)
            EventTracker.HouseDetailTracker.trackImClick(houseType, map)
            lastTime.element = now
        }
    }
}
