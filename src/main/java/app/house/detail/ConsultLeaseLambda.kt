/*
 * Click handler for the consult-lease entry on a rental detail page. After a throttle check it
 * opens a broker chat seeded with a preset question about the shortest lease, then logs an IM
 * click and a consult-lease click.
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

class ConsultLeaseLambda(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val residence: ResidenceBean,
    private val broker: BrokerBean,
) : () -> Unit {
    override operator fun invoke() = click()

    fun click() {
        val currentTime = System.currentTimeMillis()
        // The check is strictly greater-than: with intervalMillis 500 and a last accepted tap at
        // 1000, a tap at 1400 is dropped and one at 1600 passes. Dropped taps do not move the
        // window.
        if (currentTime - lastClickTime.element > intervalMillis) {
            val entranceType = StartEntranceType.CONSULTING_LEASE
            Navigator.startBrokerChat(
                broker,
                entranceType,
                BusinessType.RENT,
                houseMessageBody = residence.convertHouseMessageBody(),
                list = arrayListOf("这个房子最少可以租几个月？"),
            )
            EventTracker.HouseDetailTracker.trackImClick(
                HouseTypeEnum.RENT,
                HashMap<String, Any?>(residence.fmtLogParamsAndGoldBroker).apply {
                    put("enterPositionEnum", entranceType.name)
                    put("enterPosition", "咨询租期")
                },
            )
            EventTracker.HouseDetailTracker.trackConsultLeaseClick(detail = residence)
            lastClickTime.element = currentTime
        }
    }
}
