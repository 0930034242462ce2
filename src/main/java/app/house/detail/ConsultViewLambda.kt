/*
 * Click handler for the consult-viewing entry. Past the throttle it opens a rental broker chat
 * seeded with a preset request to see the house in person, then records the IM click with its
 * entry position and a consult-house click.
 */
package app.house.detail

import app.chat.startBrokerChat
import app.state.EventTracker
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import kotlin.jvm.internal.Ref
import navigation.Navigator

class ConsultViewLambda(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val residence: ResidenceBean,
    private val broker: BrokerBean,
) : () -> Unit {
    override operator fun invoke() = click()

    private fun click() {
        val currentTime = System.currentTimeMillis()
        // Only accepted taps update lastClickTime, so a stream of rapid taps cannot keep pushing
        // the window forward.
        if (currentTime - lastClickTime.element > intervalMillis) {
            val entranceType = StartEntranceType.CONSULTING_SEE
            Navigator.startBrokerChat(
                broker,
                entranceType,
                BusinessType.RENT,
                houseMessageBody = residence.convertHouseMessageBody(),
                list = arrayListOf("我想实地看一下这套房子"),
            )
            EventTracker.HouseDetailTracker.trackImClick(
                HouseTypeEnum.RENT,
                HashMap<String, Any?>(residence.fmtLogParamsAndGoldBroker).apply {
                    put("enterPositionEnum", entranceType.name)
                    put("enterPosition", "咨询看房")
                },
            )
            EventTracker.HouseDetailTracker.trackConsultHouseClick(detail = residence)
            lastClickTime.element = currentTime
        }
    }
}
