/*
 * Handles a tap on the budget entry of a sale listing. If enough time has passed since the last
 * accepted tap, it either hands the broker to onNoIm or opens a broker chat, then records tracking
 * events. The timestamp in lastClick is read and written only here, so passing one Ref to several
 * actions makes them throttle each other.
 */
package residence.detail.sale

import app.chat.startBrokerChat
import app.state.EventTracker
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

/**
 * 沟通预算
 * */
internal class BudgetConsultAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val broker: BrokerBean,
    private val onNoIm: (broker: BrokerBean) -> Unit,
    private val withoutHouse: Boolean,
    private val residence: ResidenceBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Passes only when strictly more than intervalMs has elapsed: with intervalMs 500 and a
        // last tap at 1000, a tap at 1500 is ignored and one at 1501 runs.
        if (now - lastClick.element > intervalMs) {
            if (!broker.enableIM) {
                onNoIm(broker)
            } else {
                val enterPosition: StartEntranceType = StartEntranceType.BASIC_INFORMATION_BUDGET
                val businessType: BusinessType = BusinessType.USED
                // When withoutHouse is true, the chat opens with no house card attached.
                val houseMessageBody: MessageBody.House? =
                    if (withoutHouse) null else residence.convertHouseMessageBody()

                Navigator.startBrokerChat(
                    broker,
                    enterPosition,
                    businessType,
                    houseMessageBody = houseMessageBody,
                )

                EventTracker.HouseDetailTracker
                    .trackImClick(HouseTypeEnum.SALE, HashMap<String, Any?>(residence.fmtLogParamsAndGoldBroker).also {
                        it["enterPositionEnum"] = enterPosition.name
                        it["enterPosition"] = "预算"
                    })
            }
            // Recorded on both branches, including when IM is disabled.
            EventTracker.HouseDetailTracker
                .trackTaxCalculationsClick(residence.bizType, HashMap<String, Any?>(residence.fmtLogParams))
            lastClick.element = now
        }
    }
}
