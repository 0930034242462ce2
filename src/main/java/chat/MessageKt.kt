/*
 * Renders one chat message as a centred timestamp above a row that sits right for the user's own
 * messages and left for the peer's. Peer rows show an avatar that opens the broker page when
 * tapped. Own rows show a status slot before the bubble and the avatar after it. The status slot
 * is a spinner while the message is READYING, a resend icon for failed statuses, and otherwise a
 * blank spacer. The bubble picks a renderer by message type, and taps, long presses and the
 * operate popup all act on the same item. A second composable shows a tinted notice with a tip
 * icon.
 */
package chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.online.data.activity.BrokerArgs
import com.prisavex.online.data.activity.BrokerPage
import app.res.ids.IconIds
import com.prisavex.online.R
import app.chat2.failedMessageStatuses
import app.compose.showIconImage
import app.compose.loadImage
import chat.operate.OperatePopup
import navigation.Navigator
import app.compose.ColorPalette
import app.compose.roundedShape

/**
 * itemClick runs only on a plain tap of the bubble, and reSend runs only from the resend icon of
 * an own failed message. A long press calls neither and sets item.isSelected instead.
 */
@Composable
fun MessageItem(
    item: ChatMessageItem,
    itemClick: (item: ChatMessageItem) -> Unit,
    reSend: (item: ChatMessageItem) -> Unit
) {
    Column(
        Modifier
            .padding(vertical = 10.dp)
            .fillMaxWidth()
    ) {
        Text(
            text = item.time,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            fontSize = 11.sp,
            color = ColorPalette.color30
        )

        // fillMaxWidth(0.8f) limits the row to 80% of the column width. The row's alignment then
        // pushes it to the right edge for own messages and the left edge for the peer's, so the
        // empty 20% is on the side away from the sender.
        Row(
            Modifier
                .padding(top = 10.dp)
                .fillMaxWidth(0.8f)
                .align(if (item.isSelf) Alignment.End else Alignment.Start),
            horizontalArrangement = if (item.isSelf) Arrangement.End else Arrangement.Start
        ) {
            if (!item.isSelf) {
                // The peer avatar is a 42 dp circle with 14 dp of padding at the start and 10 dp
                // at the end. Clipping after size makes the circle match the 42 dp box.
                item.avatarUrl.loadImage(
                    Modifier
                        .padding(
                            start = 14.dp,
                            end = 10.dp,
                            top = 0.dp,
                            bottom = 0.dp
                        )
                        .size(42.dp)
                        .clip(CircleShape)
                        .composed {
                            // Ignores a click that comes within 500 ms of the last handled one
                            var brokerLast by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                // brokerLast starts at 0, so the first tap passes. For example, a
                                // tap at 1000 ms navigates and stores 1000. A tap at 1400 ms is
                                // 400 ms later and is dropped, while one at 1600 ms is 600 ms
                                // later and goes through. remember inside composed gives each
                                // avatar its own timestamp.
                                if (currentTimeMillis - brokerLast > 500) {
                                    // The BrokerArgs are built from the item and its message at
                                    // the moment of the tap.
                                    Navigator.navigate(
                                        BrokerPage::class,
                                        BrokerArgs(
                                            brokerId = item.brokerCode,
                                            brokerSource = item.brokerSource,
                                            platformOrgId = item.message.platformOrgId,
                                            imId = item.peerId
                                        )
                                    )
                                    // The timestamp is updated only after a navigation, so a
                                    // dropped tap does not extend the 500 ms window.
                                    brokerLast = currentTimeMillis
                                }
                            }
                        },
                    placeholder = painterResource(R.drawable.default_avatar_day)
                )
            } else {
                // Own messages get a 17 dp status slot to the left of the bubble, and it shows a
                // spinner while the message is still READYING.
                if (item.message.status == MessageStatus.READYING) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 10.dp)
                            .size(17.dp),
                        color = ColorPalette.mainColor62, strokeWidth = 2.dp
                    )

                } else if (item.message.status in failedMessageStatuses) {
                    // The resend icon appears only when the status is one of
                    // failedMessageStatuses. READYING is tested first, so it is never treated as
                    // failed here.
                    showIconImage(
                        id = IconIds.resend, modifier = Modifier
                            .align(Alignment.CenterVertically)
                            .padding(end = 10.dp)
                            .size(17.dp)
                            .composed {
                                // Ignores a click that comes within 500 ms of the last handled one
                                var resendLast by remember { mutableStateOf(0L) }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    // This is the same 500 ms guard with a separate remembered
                                    // timestamp, so repeated taps within one window trigger at
                                    // most one resend.
                                    if (currentTimeMillis - resendLast > 500) {
                                        reSend.invoke(item)
                                        resendLast = currentTimeMillis
                                    }
                                }
                            }
                    )
                } else {
                    // 27 dp equals the 17 dp icon plus its 10 dp end padding. The bubble therefore
                    // keeps the same offset whether the slot holds a spinner, an icon or nothing.
                    Spacer(Modifier.width(27.dp))
                }
            }

            // weight(1f, fill = false) lets the bubble shrink to fit its content. It also keeps
            // the bubble from pushing the avatar or the status slot out of the 80% row.
            Box(
                Modifier
                    .weight(1f, fill = false)
                    .pointerInput(Unit) {
                        detectTapGestures(
                            onLongPress = { item.isSelected = true },
                            onTap = { itemClick.invoke(item) }
                        )
                    }
            ) {
                // Each branch casts content to the body class that matches message.type. Message
                // type and content must agree, or the cast throws ClassCastException.
                when (item.message.type) {
                    MessageType.TEXT -> {
                        textMessage(
                            isSelf = item.isSelf,
                            item.message.content as MessageBody.Text
                        )
                    }

                    MessageType.IMAGE -> {

                        imageMessage(
                            item.message.content as MessageBody.Image
                        )
                    }

                    MessageType.HOUSE -> {
                        houseMessage(
                            isSelf = item.isSelf,
                            item.message.content as MessageBody.House
                        )
                    }

                    MessageType.CARD -> {
                        cardMessage(
                            item.message.content as MessageBody.Card
                        )
                    }

                    else -> {
                        // Every type not listed above falls through to unknownHouseMessage, which
                        // receives only isSelf.
                        unknownHouseMessage(item.isSelf)
                    }
                }

                // OperatePopup is placed inside the same Box, after the message content, so it is
                // laid out relative to the bubble it belongs to.
                OperatePopup(item)
            }

            // The own avatar mirrors the peer one, with 10 dp at the start and 14 dp at the end.
            // It has no click handler.
            if (item.isSelf) {

                item.avatarUrl.loadImage(
                    Modifier
                        .padding(
                            start = 10.dp,
                            end = 14.dp,
                            top = 0.dp,
                            bottom = 0.dp
                        )
                        .size(42.dp)
                        .clip(CircleShape)
                    , placeholder = painterResource(R.drawable.default_avatar_user)
                )
            } else {

                // Peer rows end with a 27 dp spacer, matching the width of the status slot on own
                // rows so both sides stay balanced.
                Spacer(Modifier.width(27.dp))
            }
        }
    }
}

@Composable
fun NoPhonePermissionTip() {

    // The full-width Box is what lets Alignment.Center centre the narrower tip row horizontally.
    Box(
        Modifier.fillMaxWidth()
        ) {

        Row(
            Modifier
                .align(Alignment.Center)
                .padding(top = 20.dp)
                .background(ColorPalette.mainColor.copy(alpha = 0.1f), roundedShape)
                .padding(horizontal = 5.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {

            showIconImage(
                id = IconIds.tip
            )

            // The text is a fixed string with no argument. It is centred and shown at 11 sp beside
            // the tip icon, 4 dp apart.
            Text(
                text = "没有您的授权，经纪人无法得知您的手机号码！",
                modifier = Modifier,
                fontSize = 11.sp,
                color = ColorPalette.color68,
                textAlign = TextAlign.Center
            )
        }

    }
}
