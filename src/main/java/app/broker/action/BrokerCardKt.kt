/*
 * Renders a one-row broker card in three variants: an avatar, the name with an optional
 * certificate badge, the certificate number and store name, then a fixed-width pair of chat and
 * call buttons. Each variant reads the broker through the brokerBean lambda and renders nothing
 * when that returns null. The two tracked variants write entrance keys and the broker's log
 * parameters into the caller's logMaps before reporting exposures. They then pass that same map to
 * every click action, so all their events share one parameter set. Click handlers resolve house()
 * and tags() only when tapped and hand navigation, chat and certificate display to BrokerActions,
 * while calling is left to the caller's call callback.
 */
package app.broker.action

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import app.state.EventTracker
import app.compose.AppShape
import app.compose.ColorPalette
import app.compose.LaunchOnce
import app.compose.throttleClick
import app.broker.BrokerActions
import app.broker.R
import app.broker.widget.BrokerAvatar
import app.broker.widget.LocalImage

/**
 * Gold-booth card: it marks logMaps with the gold-stand entrance on every composition, reports IM
 * and phone exposures, and colours the action buttons by isGold. The keys are written straight
 * into the map the caller passes in, so the caller's map is filled by this call.
 */
@Composable
fun renderBrokerCard(
    modifier: Modifier = Modifier,
    logMaps: HashMap<String,Any>,
    isGold: Boolean = false,
    bizType: HouseTypeEnum,
    brokerBean: () -> BrokerBean?,
    businessType: BusinessType,
    house: () -> MessageBody.House,
    call: (BrokerBean) -> Unit,
    tags: () -> List<String> = { emptyList() },
) {
    // A null broker returns before any logging, so no exposure is reported and no layout is
    // emitted on that composition.
    val broker = brokerBean() ?: return
    logMaps["enterPosition"] = "黄金展位"
    logMaps["enterPositionEnum"] = StartEntranceType.GOLD_STAND.name
    // Broker params are merged after the two fixed keys, so a same-named key in fmtLogParams
    // replaces them. All these writes run in the body ahead of LaunchOnce, so the map handed to
    // the exposure trackers already holds them.
    logMaps.putAll(broker.fmtLogParams)
    // Exposure events are reported once, not on every recomposition
    LaunchOnce {
        // Both exposures receive the same bizType and map; the IM exposure is reported even when
        // enableIM is false and the chat button is hidden.
        EventTracker.pageLogger.trackImExposure(bizType, logMaps)
        EventTracker.pageLogger.trackPhone400Exposure(bizType, logMaps)
    }
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ){
        // The avatar and the info column both call openBrokerHome with the same arguments, giving
        // two tap targets for one action.
        BrokerAvatar(
            broker,
            Modifier.size(38.dp).clip(CircleShape).throttleClick(500) {
                BrokerActions.openBrokerHome(broker, bizType, logMaps)
            },
        )
        // weight(1f) gives this column whatever Row width the 38dp avatar and the 192dp action row
        // leave, so long text ellipsizes instead of pushing the buttons off the row.
        Column(
            modifier = Modifier.padding(horizontal = 8.dp).weight(1f).throttleClick(500) {
                BrokerActions.openBrokerHome(broker, bizType, logMaps)
            }
        ){
            Row(verticalAlignment = Alignment.CenterVertically) {
                // weight(1f, fill = false) lets the name shrink and ellipsize when space is short
                // but take only its natural width otherwise, keeping the badge right next to it.
                Text(
                    text = broker.name ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = ColorPalette.title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The badge appears only when the image list is non-null and non-empty; comparing
                // with true turns a null chain into false.
                if(broker.employmentCertification?.certificateImages?.isNotEmpty()==true){
                    LocalImage(
                        R.drawable.icon_user_verifictaed,
                        Modifier.padding(start = 4.dp).size(17.dp, 13.dp).throttleClick(500) {
                            BrokerActions.showCertificates(broker)
                        },
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            // The certificate number and store name are each left out when null or empty, so a
            // broker with neither shows only the name line.
            val certificateNumber = broker.employmentCertification?.certificateNumber
            if(certificateNumber?.isNotEmpty()==true){
                Text(
                    text = certificateNumber,
                    color = ColorPalette.subtitle,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            val storeName = broker.storeName
            if(storeName?.isNotEmpty()==true){
                Text(
                    text = storeName,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ColorPalette.subtitle,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // isGold swaps both button backgrounds together; the label colour stays onAction either
        // way.
        val chatBackground = if (isGold) ColorPalette.goldChatAction else ColorPalette.chatAction
        val callBackground = if (isGold) ColorPalette.goldCallAction else ColorPalette.callAction
        // The width is fixed at 192dp. With IM enabled, the 8dp spacer leaves 184dp, which the
        // equal weights split into 92dp per button. With IM off, the spacer still comes first and
        // the call button alone takes the remaining 184dp.
        Row(modifier = Modifier.width(192.dp)) {
            if(broker.enableIM){
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .background(chatBackground, AppShape.button)
                        .padding(vertical = 7.dp)
                        .throttleClick(500) {
                            // house() and tags() are evaluated at tap time, so the chat opens with
                            // the values current then, not those seen at composition.
                            BrokerActions.startChat(house(), tags(), broker, businessType, bizType, logMaps)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = "在线聊", color = ColorPalette.onAction, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(
                        text = "经纪人1对1服务",
                        modifier = Modifier,
                        color = ColorPalette.onAction.copy(alpha = 0.8f),
                        fontSize = 9.sp,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(callBackground, AppShape.button)
                    .padding(vertical = 7.dp)
                    .throttleClick(500) {
                        // The click is tracked before the caller's call handler runs, using the
                        // same map as the exposures.
                        EventTracker.pageLogger.trackPhone400Click(bizType, logMaps)
                        call(broker)
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = "打电话", color = ColorPalette.onAction, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = "保护你的真实号码",
                    modifier = Modifier,
                    color = ColorPalette.onAction.copy(alpha = 0.8f),
                    fontSize = 9.sp,
                )
            }
        }
    }
}

/**
 * Same logging, tracking and click behaviour as renderBrokerCard, but with a tighter layout.
 * headerSlot sits before the avatar, and footerSlot sits between the info column and the buttons.
 */
@Composable
fun renderBrokerCardWithSlots(
    modifier: Modifier = Modifier,
    logMaps: HashMap<String,Any>,
    isGold: Boolean = false,
    bizType: HouseTypeEnum,
    brokerBean: () -> BrokerBean?,
    businessType: BusinessType,
    house: () -> MessageBody.House,
    call: (BrokerBean) -> Unit,
    tags: () -> List<String> = { emptyList() },
    headerSlot: @Composable () -> Unit = {},
    footerSlot: @Composable () -> Unit = {},
){
    val broker = brokerBean() ?: return
    logMaps["enterPosition"] = "黄金展位"
    logMaps["enterPositionEnum"] = StartEntranceType.GOLD_STAND.name
    // As above, fmtLogParams overrides the two fixed keys, and everything is in the map before
    // LaunchOnce.
    logMaps.putAll(broker.fmtLogParams)
    // Exposure events are reported once, not on every recomposition
    LaunchOnce {
        EventTracker.pageLogger.trackImExposure(bizType, logMaps)
        EventTracker.pageLogger.trackPhone400Exposure(bizType, logMaps)
    }
    // The horizontal padding is 15dp here against 16dp in the other two variants.
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ){
        // headerSlot is emitted directly into the Row without weight, so whatever width it takes
        // is removed from the space left to the weighted info column.
        headerSlot()
        BrokerAvatar(
            broker,
            Modifier.size(38.dp).clip(CircleShape).throttleClick(500) {
                BrokerActions.openBrokerHome(broker, bizType, logMaps)
            },
        )
        // Only start padding is applied here; on the right, the 4dp spacer before footerSlot
        // separates the text from what follows.
        Column(
            modifier = Modifier.padding(start = 6.dp).weight(1f).throttleClick(500) {
                BrokerActions.openBrokerHome(broker, bizType, logMaps)
            }
        ){
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = broker.name ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = ColorPalette.title,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if(broker.employmentCertification?.certificateImages?.isNotEmpty()==true){
                    LocalImage(
                        R.drawable.icon_user_verifictaed,
                        Modifier.padding(start = 4.dp).size(17.dp, 13.dp).throttleClick(500) {
                            BrokerActions.showCertificates(broker)
                        },
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            val certificateNumber = broker.employmentCertification?.certificateNumber
            if(certificateNumber?.isNotEmpty()==true){
                Text(
                    text = certificateNumber,
                    color = ColorPalette.subtitle,
                    fontSize = 9.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            val storeName = broker.storeName
            if(storeName?.isNotEmpty()==true){
                Text(
                    text = storeName,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ColorPalette.subtitle,
                    fontSize = 9.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // These spacers are emitted even when footerSlot is the empty default, so 8dp always
        // separates the info column from the buttons.
        Spacer(modifier = Modifier.width(4.dp))
        footerSlot()
        Spacer(modifier = Modifier.width(4.dp))
        val chatBackground = if (isGold) ColorPalette.goldChatAction else ColorPalette.chatAction
        val callBackground = if (isGold) ColorPalette.goldCallAction else ColorPalette.callAction
        // 172dp minus the 8dp spacer leaves 164dp, which gives 82dp per button when both show, or
        // 164dp for the call button alone.
        Row(modifier = Modifier.width(172.dp)) {
            if(broker.enableIM){
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .background(chatBackground, AppShape.button)
                        .padding(vertical = 7.dp)
                        .throttleClick(500) {
                            BrokerActions.startChat(house(), tags(), broker, businessType, bizType, logMaps)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The labels drop to 13sp here against 15sp in the other variants, to fit the
                    // narrower buttons.
                    Text(text = "在线聊", color = ColorPalette.onAction, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    Text(
                        text = "经纪人1对1服务",
                        modifier = Modifier,
                        color = ColorPalette.onAction.copy(alpha = 0.8f),
                        fontSize = 9.sp,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(callBackground, AppShape.button)
                    .padding(vertical = 7.dp)
                    .throttleClick(500) {
                        // Tracking precedes call here exactly as in renderBrokerCard.
                        EventTracker.pageLogger.trackPhone400Click(bizType, logMaps)
                        call(broker)
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = "打电话", color = ColorPalette.onAction, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = "保护你的真实号码",
                    modifier = Modifier,
                    color = ColorPalette.onAction.copy(alpha = 0.8f),
                    fontSize = 9.sp,
                )
            }
        }
    }
}

/**
 * Entrance card: it takes no logMaps and reports no exposures or clicks. The caller names the
 * entrance type explicitly, and the button colours are fixed to the non-gold pair.
 */
@Composable
fun renderEntranceBrokerCard(
    startEntranceType: StartEntranceType,
    brokerBean: () -> BrokerBean?,
    businessType: BusinessType,
    house: () -> MessageBody.House,
    call: (BrokerBean) -> Unit,
    modifier: Modifier = Modifier,
    tags: () -> List<String> = { emptyList() },
){
    val broker = brokerBean() ?: return
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ){
        BrokerAvatar(
            broker,
            Modifier.size(38.dp).clip(CircleShape).throttleClick(500) {
                // Uses the single-argument openBrokerHome, so no business type or log map is
                // passed with the navigation.
                BrokerActions.openBrokerHome(broker)
            },
        )
        Column(
            modifier = Modifier.padding(horizontal = 8.dp).weight(1f).throttleClick(500) {
                BrokerActions.openBrokerHome(broker)
            }
        ){
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = broker.name ?: "",
                    modifier = Modifier.weight(1f, fill = false),
                    color = ColorPalette.title,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                if(broker.employmentCertification?.certificateImages?.isNotEmpty()==true){
                    LocalImage(
                        R.drawable.icon_user_verifictaed,
                        Modifier.padding(start = 4.dp).size(17.dp, 13.dp).throttleClick(500) {
                            BrokerActions.showCertificates(broker)
                        },
                        contentScale = ContentScale.Fit,
                    )
                }
            }
            val certificateNumber = broker.employmentCertification?.certificateNumber
            if(certificateNumber?.isNotEmpty()==true){
                Text(
                    text = certificateNumber,
                    color = ColorPalette.subtitle,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            val storeName = broker.storeName
            if(storeName?.isNotEmpty()==true){
                Text(
                    text = storeName,
                    modifier = Modifier.padding(top = 2.dp),
                    color = ColorPalette.subtitle,
                    fontSize = 10.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
        // Same 192dp split as renderBrokerCard: 92dp per button with chat enabled, 184dp for the
        // call button alone otherwise.
        Row(modifier = Modifier.width(192.dp)) {
            if(broker.enableIM){
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .background(ColorPalette.chatAction, AppShape.button)
                        .padding(vertical = 7.dp)
                        .throttleClick(500) {
                            // startEntranceType is passed in place of the bizType and logMaps that
                            // the tracked variants pass to startChat.
                            BrokerActions.startChat(house(), tags(), broker, businessType, startEntranceType)
                        },
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(text = "在线聊", color = ColorPalette.onAction, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                    Text(
                        text = "经纪人1对1服务",
                        modifier = Modifier,
                        color = ColorPalette.onAction.copy(alpha = 0.8f),
                        fontSize = 9.sp,
                    )
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            Column(
                modifier = Modifier
                    .weight(1f)
                    .background(ColorPalette.callAction, AppShape.button)
                    .padding(vertical = 7.dp)
                    .throttleClick(500) {
                        // No click event is recorded here; the caller's call handler is invoked
                        // directly with the broker.
                        call(broker)
                    },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(text = "打电话", color = ColorPalette.onAction, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(
                    text = "保护你的真实号码",
                    modifier = Modifier,
                    color = ColorPalette.onAction.copy(alpha = 0.8f),
                    fontSize = 9.sp,
                )
            }
        }
    }

}
