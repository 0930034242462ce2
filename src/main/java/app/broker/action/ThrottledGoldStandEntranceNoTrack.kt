/*
 * Throttled chat entry: when more than interval ms have elapsed since lastTime, it reads the house
 * and list from their providers, starts a broker chat with the given entrance and business types,
 * and stores now.
 */
package app.broker.action

import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import app.chat.startBrokerChat
import kotlin.jvm.internal.Ref
import navigation.Navigator

class ThrottledGoldStandEntranceNoTrack(
    private val lastTime: Ref.LongRef,
    private val interval: Int,
    private val houseProvider: () -> MessageBody.House?,
    private val listProvider: () -> List<String>?,
    private val bean: BrokerBean,
    private val startEntranceType: StartEntranceType,
    private val businessType: BusinessType,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > interval) {
            // Providers are called inside the check, so blocked taps never evaluate them and each
            // accepted tap sees current values; either may yield null.
            val house = houseProvider()
            val list = listProvider()
            Navigator.startBrokerChat(bean, startEntranceType, businessType, list, house)
            lastTime.element = now
        }
    }
}
