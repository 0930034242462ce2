/*
 * Opens a broker chat about the listing's actual usable area, prefilled with one question text and
 * the house card. It then records the general chat entry and the area-specific click. Taps within
 * intervalMs of the last accepted one, as stored in lastClick, do nothing.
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

internal class ConsultingAreaAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val residence: ResidenceBean,
    private val broker: BrokerBean,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            val enterPosition: StartEntranceType = StartEntranceType.CONSULTING_ACTUAL_AREA
            val businessType: BusinessType = BusinessType.USED
            // Passed as the texts argument of startBrokerChat, as a single fixed question about
            // the usable area.
            val texts: ArrayList<String> = arrayListOf("请问房子实际可使用面积多大？")
            val houseMessageBody: MessageBody.House? = residence.convertHouseMessageBody()

            Navigator.startBrokerChat(
                broker,
                enterPosition,
                businessType,
                texts,
                houseMessageBody,
            )

            // Copying into a new HashMap keeps the two added keys out of
            // fmtLogParamsAndGoldBroker. enterPositionEnum carries the enum name and enterPosition
            // a readable label.
            EventTracker.HouseDetailTracker.trackImClick(
                HouseTypeEnum.SALE,
                HashMap<String, Any?>(residence.fmtLogParamsAndGoldBroker).also {
                    it["enterPositionEnum"] = enterPosition.name
                    it["enterPosition"] = "咨询实际可用面积"
                }
            )
            EventTracker.HouseDetailTracker.trackConsultActualAreaClick(residence)

            lastClick.element = now
        }
    }
}
