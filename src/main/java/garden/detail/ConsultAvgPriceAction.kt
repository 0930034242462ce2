/*
 * Throttled click handler that opens a broker chat with the garden expert, preloaded with a
 * question about this garden's average price, then records an IM click event. lastClickTime is a
 * mutable holder passed in by the caller, so actions sharing one holder throttle each other.
 */
package garden.detail

import app.chat.startBrokerChat
import app.state.EventTracker
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import kotlin.jvm.internal.Ref.LongRef
import navigation.Navigator

/** 咨询参考均价：向小区专家发起 IM，并上报 IM 点击埋点。 */
internal class ConsultAvgPriceAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int,
    private val bean: GardenBean
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > throttleMillis) {
            // The same entrance value feeds both the chat and the tracked enterPositionEnum,
            // keeping the two in step.
            val enterPosition = StartEntranceType.CONSULTING_AVG_PRICE
            Navigator.startBrokerChat(
                bean.gardenExpert,
                enterPosition,
                BusinessType.COMMUNITY,
                listOf("你好！我想咨询${bean.name}的参考均价")
            )
            EventTracker.HouseDetailTracker.trackImClick(
                HouseTypeEnum.GARDEN,
                HashMap<String, Any?>(bean.getFmtLogParamsAndGoldBroker()).apply {
                    put("enterPositionEnum", enterPosition.name)
                    put("enterPosition", "咨询均价")
                })
            lastClickTime.element = now
        }
    }
}
