/*
 * Opens a broker chat asking which floor the listing is on, with the house card attached. It then
 * records a general IM click and a floor-specific click. A tap runs only when more than intervalMs
 * milliseconds have passed since the last accepted tap held in lastClick.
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

internal class ConsultingFloorAction(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val residence: ResidenceBean,
    private val broker: BrokerBean,
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            val enterPosition: StartEntranceType = StartEntranceType.CONSULTING_FLOOR
            val businessType: BusinessType = BusinessType.USED
            // Sent as the opening question of the chat.
            val texts: ArrayList<String> = arrayListOf("请问房子具体在哪层楼？")
            val houseMessageBody: MessageBody.House? = residence.convertHouseMessageBody()

            Navigator.startBrokerChat(
                broker,
                enterPosition,
                businessType,
                texts,
                houseMessageBody,
            )

            // The logging parameters are copied into a fresh HashMap before the entry-position
            // keys are added, so the residence's own map is not modified.
            EventTracker.HouseDetailTracker
                .trackImClick(HouseTypeEnum.SALE, HashMap<String, Any?>(residence.fmtLogParamsAndGoldBroker).also {
                    it["enterPositionEnum"] = enterPosition.name
                    it["enterPosition"] = "咨询楼层"
                })
            EventTracker.HouseDetailTracker.trackConsultFloorClick(residence)

            // Set last, so a throw from the chat or tracking calls leaves the window open for
            // another try.
            lastClick.element = now
        }
    }
}
