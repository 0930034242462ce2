/*
 * Renders a residence's feature section: a titled column of broker comments, each with a broker
 * card, a row of comment-category tabs and the description of the selected tab.
 * ResidenceFeatureSection passes the residence's room comment list to CommentList. It also
 * supplies chat, call and broker-click callbacks that act first and then send a tracking event
 * with the residence's log parameters plus entry position, phone and broker id. CommentList draws
 * each item's broker through BrokerCard, which binds those callbacks to the avatar and icons.
 * Every click handler here drops a click that comes within 500 ms of the last one it handled, and
 * each keeps its own remembered timestamp.
 */
package broker

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.showBrokerAvatar
import app.compose.showIconImage
import app.chat.startBrokerChat
import app.compose.AppShapes
import app.compose.ColorPalette
import app.compose.TabRow
import app.compose.TitleBar
import app.compose.tabIndicatorOffset
import app.compose.tabRowStyle
import app.state.EventTracker
import settings.InputFilters
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.broker.naviBrokerDetail
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.im.convertHouseMessageBody
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceCommentBean
import kotlinx.coroutines.launch
import navigation.Navigator

/**
 * Emits one Column per item in data, separated by divider, and passes content, chat, call and
 * brokerClick through to BrokerCard unchanged. The default content is the broker placeholder, not
 * BrokerCard's own empty default.
 */
@Composable
fun CommentList(
    modifier: Modifier = Modifier,
    data: List<ResidenceCommentBean>,
    content: @Composable ((broker: BrokerBean) -> Unit) = BrokerComposables.brokerItemPlaceholder,
    chat: ((BrokerBean) -> Unit),
    call: ((BrokerBean) -> Unit),
    brokerClick: ((BrokerBean) -> Unit),
    divider: @Composable (() -> Unit) = BrokerComposables.dividerComposable
) {
    data.forEachIndexed { index, item ->
        Column(modifier = modifier) {
            // Each item keeps its own selected tab, starting at the first (0). The state is
            // remembered by its position in the loop, not by the item, so it stays at that
            // position if data is reordered.
            val selectIndex = remember {
                mutableStateOf(0)
            }
            // an item without tabs ends the whole list
            val itemVoList = item.itemVoList ?: return
            // Runs after the tab check, so an item that ends the list draws no divider. For three
            // full items this gives two dividers, one before the second and one before the third.
            if (index != 0) {
                divider()
            }
            // An item without a broker skips the card but still shows its tabs and description.
            item.broker?.let {
                BrokerCard(broker = it, content, chat, call, brokerClick)
            }
            // Passes the item's selection state so the indicator can follow it. The lambda draws
            // the indicator only while the selected index is a valid tab position, so an empty tab
            // list draws none.
            TabRow(
                selectIndex,
                Modifier.tabRowStyle(),
                10.dp,
                { tabPositions ->
                    if (selectIndex.value in tabPositions.indices) Box(modifier = Modifier.tabIndicatorOffset(selectIndex, tabPositions)) {
                        // Draws the indicator as a 12 by 2 dp rounded bar, centred at the bottom
                        // of the tab slot and raised 8 dp from its bottom edge.
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 8.dp)
                                .size(12.dp, 2.dp)
                                .background(ColorPalette.colorPrimary, RoundedCornerShape(1.dp))
                        )
                    }
                },
                BrokerComposables.spacerWidthComposable
            ) {
                // This index shadows the item index and is the tab's own position, which its click
                // stores in selectIndex. The tab matching selectIndex is drawn bold in the primary
                // colour and the others are drawn normal in color2.
                itemVoList.forEachIndexed { index, itemVo ->
                    Text(
                        text = itemVo.typeDesc ?: "",
                        modifier = Modifier
                            .padding(vertical = 12.dp)
                            .composed {
                                // Starts at 0, so the first click on a tab always passes the 500
                                // ms check because the current time is far larger.
                                var lastClick by remember { mutableStateOf(0L) }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true,
                                    onClick = {
                                        val now = System.currentTimeMillis()
                                        if (now - lastClick > 500) {
                                            // Writing the state recomposes the tab colours, the
                                            // indicator and the description below, all of which
                                            // read selectIndex.
                                            selectIndex.value = index
                                            lastClick = now
                                        }
                                    }
                                )
                            },
                        color = ColorPalette.colorPrimary.takeIf { selectIndex.value == index } ?: ColorPalette.color2,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold.takeIf { selectIndex.value == index } ?: FontWeight.Normal
                    )
                }
            }
            // Shows the description of the selected tab. A selection with no matching tab shows
            // an empty description.
            Text(
                text = itemVoList.getOrNull(selectIndex.value)?.description ?: "",
                color = ColorPalette.color41,
                fontSize = 14.sp,
                lineHeight = 22.sp,
                modifier = Modifier
                    .padding(start = 10.dp, end = 12.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .background(ColorPalette.colorCommentBackground, AppShapes.textBoxShape)
                    .padding(12.dp)
            )
        }
    }
}

/**
 * Needs data.roomCommentList to be non-null. The three callbacks share one pattern: they navigate,
 * open chat or dial first, then copy fmtLogParams into a new HashMap with the entry position,
 * phone and broker id added, and pass it to the matching tracker method for data.bizType.
 */
@Composable
fun ResidenceFeatureSection(data: ResidenceBean) {
    // The dial in the call callback runs in this scope, which is cancelled when the section leaves
    // composition.
    val coroutineScope = rememberCoroutineScope()
    Column(
        modifier = Modifier
            .background(ColorPalette.color29)
            .fillMaxSize()
    ) {
        // Draws the fixed section title on its own background above the list.
        TitleBar(
            "房源特色",
            modifier = Modifier
                .background(ColorPalette.color90)
        )
        // Throws a NullPointerException when the residence has no room comment list, instead of
        // showing an empty section.
        val roomCommentList = data.roomCommentList!!
        // For chat, a SALE bizType opens a USED-business chat and any other type opens RENT, with
        // the residence converted to a house message body.
        CommentList(
            modifier = Modifier
                .padding(start = 8.dp, end = 8.dp, top = 8.dp)
                .background(ColorPalette.color90, AppShapes.sectionShape),
            data = roomCommentList,
            chat = {
                Navigator.startBrokerChat(
                    it,
                    StartEntranceType.HOUSE_FEATURE,
                    if (data.bizType == HouseTypeEnum.SALE) BusinessType.USED else BusinessType.RENT,
                    houseMessageBody = data.convertHouseMessageBody()
                )
                val params = data.fmtLogParams
                params["enterPosition"] = "房源特色"
                params["phone"] = it.phone
                params["brokerId"] = it.id
                EventTracker.HouseDetailTracker.trackImClick(data.bizType, HashMap<String, Any?>(params))
            },
            call = {
                coroutineScope.launch {
                    // The call is launched, not awaited, so the phone-click event below is tracked
                    // as soon as the coroutine is started. Here the phone type comes from
                    // isSale(), while chat compares bizType with SALE.
                    it.call(if (data.bizType.isSale()) PhoneTypeEnum.SALE else PhoneTypeEnum.RENT,
                        data.id.toString()
                    )
                }
                val params = data.fmtLogParams
                params["enterPosition"] = "房源特色"
                params["phone"] = it.phone
                params["brokerId"] = it.id
                EventTracker.HouseDetailTracker.trackPhoneClick(data.bizType, HashMap<String, Any?>(params))
            },
            brokerClick = {
                naviBrokerDetail(it)
                val params = data.fmtLogParams
                params["enterPosition"] = "房源特色"
                params["phone"] = it.phone
                params["brokerId"] = it.id
                EventTracker.HouseDetailTracker.trackBrokerPictureClick(data.bizType, HashMap<String, Any?>(params))
            },
            divider = BrokerComposables.spacerComposable
        )
    }
}

/**
 * Draws the content slot, then a row with avatar, name and store, an optional chat icon and a call
 * icon. Only the avatar, chat and call targets go through the given callbacks.
 */
@Composable
fun BrokerCard(
    broker: BrokerBean,
    content: @Composable ((broker: BrokerBean) -> Unit) = BrokerComposables.emptyContentComposable,
    chat: ((BrokerBean) -> Unit),
    call: ((BrokerBean) -> Unit),
    brokerClick: ((BrokerBean) -> Unit)
) {
    // Emitted before the Row at the caller's level, so inside CommentList's Column it appears
    // above the row.
    content(broker)
    Row(
        modifier = Modifier
            .padding(top = 15.dp, bottom = 8.dp)
            .padding(start = 10.dp, end = 10.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // each click target ignores clicks within 500 ms of the last handled one
        showBrokerAvatar(
            broker,
            Modifier
                .size(40.dp)
                .clip(CircleShape)
                .composed {
                    // Each click target keeps its own timestamp, so a click on the avatar does not
                    // hold back a click on the call icon.
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = {
                            val now = System.currentTimeMillis()
                            if (now - lastClick > 500) {
                                // The avatar goes through brokerClick, which in
                                // ResidenceFeatureSection also sends the broker-picture event.
                                brokerClick(broker)
                                lastClick = now
                            }
                        }
                    )
                }
        )
        // weight(1f) gives the name column all width left over after the avatar and icons, pushing
        // the icons to the row's end.
        Column(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .weight(1f)
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = {
                            val now = System.currentTimeMillis()
                            if (now - lastClick > 500) {
                                // Calls naviBrokerDetail directly rather than brokerClick, so
                                // clicking the name opens the same detail without the caller's
                                // tracking.
                                naviBrokerDetail(broker)
                                lastClick = now
                            }
                        }
                    )
                }
        ) {
            // A null name or store name shows as empty text. The store tag keeps its border and
            // padding even then.
            Text(
                text = broker.name ?: "",
                color = ColorPalette.color2,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 17.sp
            )
            Text(
                text = broker.storeName ?: "",
                color = ColorPalette.color31,
                fontSize = 11.sp,
                modifier = Modifier
                    .padding(top = 2.dp)
                    .border(0.5.dp, ColorPalette.colorBorder, AppShapes.tagShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp)
            )
        }
        // The chat icon appears only for brokers with IM enabled, while the call icon is always
        // shown.
        if (broker.enableIM) {
            // The 15 dp end padding separates chat from call. Without chat the call icon sits
            // right after the name column.
            showIconImage(
                InputFilters.chatIcon,
                Modifier
                    .padding(end = 15.dp)
                    .size(36.dp)
                    .background(Color(0xFFF2FBFF), CircleShape)
                    .padding(8.dp)
                    .composed {
                        var lastClick by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClick = {
                                val now = System.currentTimeMillis()
                                if (now - lastClick > 500) {
                                    chat(broker)
                                    lastClick = now
                                }
                            }
                        )
                    }
            )
        }
        // Has no end padding of its own, so it relies on the row's 10 dp end padding.
        showIconImage(
            InputFilters.callIcon,
            modifier = Modifier
                .size(36.dp)
                .background(Color(0xFFF2FBFF), CircleShape)
                .padding(8.dp)
                .composed {
                    var lastClick by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = {
                            val now = System.currentTimeMillis()
                            if (now - lastClick > 500) {
                                // Hands the broker to the caller, which in ResidenceFeatureSection
                                // dials with a phone type chosen from the residence's business
                                // type.
                                call(broker)
                                lastClick = now
                            }
                        }
                    )
                }
        )
    }
}
