package app.broker.action

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.startBrokerChat
import app.compose.ColorPalette
import app.state.EventTracker
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator
import kotlin.jvm.internal.Ref

/**
 * The bottom bar of the detail pages with the house's broker (gold stand): the broker's name and
 * store, an online-consult button that opens the chat (sending [messages] and the [house] card)
 * and a call button that runs [onCall] on the broker. Nothing is drawn while [broker] gives null.
 * [extraContent] is drawn above the bar.
 */
@Composable
fun GoldBrokerModel(
    modifier: Modifier,
    fmtLogParams: HashMap<String, Any>,
    showCaptain: Boolean = false,
    houseType: HouseTypeEnum,
    broker: () -> BrokerBean?,
    businessType: BusinessType,
    house: () -> MessageBody.House?,
    onCall: BrokerBean.() -> Unit,
    messages: () -> List<String>? = { null },
    extraContent: @Composable () -> Unit = {},
) {
    val bean = broker() ?: return
    Column(modifier) {
        extraContent()
        Row(
            Modifier.height(64.dp).padding(horizontal = 15.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The name and store open the broker's shop page.
            Column(Modifier.weight(1f).clickable(onClick = remember(bean) {
                ThrottledBrokerDetailTrack(Ref.LongRef(), 500, bean, houseType, HashMap<String, Any?>(fmtLogParams))
            })) {
                Text(
                    bean.name.orEmpty() + if (showCaptain) " · 店长" else "",
                    color = ColorPalette.textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Medium,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
                Text(
                    bean.storeName ?: bean.brandName.orEmpty(),
                    color = ColorPalette.textSecondary, fontSize = 11.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis
                )
            }
            if (bean.enableIM) {
                Text(
                    "在线咨询",
                    Modifier.padding(end = 8.dp)
                        .background(ColorPalette.white, RoundedCornerShape(20.dp))
                        .clickable {
                            Navigator.startBrokerChat(bean, StartEntranceType.GOLD_STAND, businessType, messages(), house())
                            EventTracker.HouseDetailTracker.trackImClick(
                                houseType, HashMap<String, Any?>(fmtLogParams).apply {
                                    put("enterPositionEnum", StartEntranceType.GOLD_STAND.name)
                                })
                        }
                        .padding(horizontal = 18.dp, vertical = 9.dp),
                    color = ColorPalette.textPrimary, fontSize = 14.sp
                )
            }
            Text(
                "电话咨询",
                Modifier.background(ColorPalette.textPrimary, RoundedCornerShape(20.dp))
                    .clickable { bean.onCall() }
                    .padding(horizontal = 18.dp, vertical = 9.dp),
                color = ColorPalette.white, fontSize = 14.sp
            )
        }
    }
}
