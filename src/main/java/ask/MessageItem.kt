/*
 * Renders one message card as a bordered box. The box holds a column with a header row (avatar,
 * user name, tag and, only when highlighted, the chat, call and ask icons), then the message
 * content and the reply time. An optional "recommended" badge is laid over the card's top-left
 * corner. Every visible element gets placeholder(uiState.loading), so the same layout covers the
 * loading state. Each action icon routes its callback through its own throttle object, and that
 * object keeps its last-click time in a remembered Ref.LongRef.
 */
package ask

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import kotlin.jvm.internal.Ref
import app.compose.ColorPalette
import app.compose.borderShape
import app.compose.placeholder
import app.compose.tagShape
import app.util.applyImageSize
import app.compose.loadImage
import app.compose.showIconImage
import app.res.Icons
import app.res.Images

/**
 * The chat, call and ask callbacks can only be reached when uiState.highlighted is true, because
 * the icons that fire them exist only then.
 */
@Composable
fun MessageItem(
    uiState: MessageUiState,
    chat: () -> Unit,
    call: () -> Unit,
    ask: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // A Box is used rather than a plain Column so that the recommended badge, declared after the
    // Column, is drawn on top of it and can be aligned to the box's corner.
    Box(
        modifier = modifier.fillMaxWidth()
            .border(0.5.dp, ColorPalette.border, borderShape),
    ) {
        Column {
            // 头像和用户信息
            Row(
                modifier = Modifier.padding(start = 12.dp, top = 23.dp, end = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) lets this inner row take all width left over by the icons, which
                // pushes the icons to the end. The name inside uses weight(1f, fill = false), so a
                // long name shrinks and ellipsizes but a short name does not stretch, keeping the
                // tag right after it.
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 头像
                    loadImage(
                        model = uiState.avatar.applyImageSize(ImgSizeEnum.SZ_F100_100.size),
                        modifier = Modifier.size(31.dp).clip(CircleShape).placeholder(uiState.loading),
                        placeholder = painterResource(Images.defaultAvatar),
                    )

                    // 用户信息
                    Text(
                        text = uiState.userName,
                        modifier = Modifier.padding(start = 8.dp)
                            .weight(1f, fill = false)
                            .placeholder(uiState.loading),
                        color = ColorPalette.textTitle,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    // The tag's text and background colours switch together on highlighted, so a
                    // highlighted card shows the active tag style.
                    val tagTextColor = if (uiState.highlighted) ColorPalette.tagTextActive else ColorPalette.tagText
                    val tagBackgroundColor =
                        if (uiState.highlighted) ColorPalette.tagBackgroundActive else ColorPalette.tagBackground
                    // Modifier order matters here. The first padding is a 4dp gap outside the
                    // coloured pill, and the padding after background is the space inside it.
                    Text(
                        text = uiState.tag,
                        modifier = Modifier.padding(start = 4.dp)
                            .background(tagBackgroundColor, tagShape)
                            .padding(horizontal = 4.dp, vertical = 1.dp)
                            .placeholder(uiState.loading),
                        color = tagTextColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                    )
                }

                // 操作按钮
                if (uiState.highlighted) {
                    // clickable is the outermost modifier, so the tap area covers the whole sized
                    // icon including its padding. indication = null means no ripple is drawn on
                    // tap.
                    showIconImage(
                        id = Icons.chat,
                        contentDescription = "聊天",
                        modifier = Modifier
                            .composed {
                                // The holder is remembered, so the 500 ms throttle holds across
                                // recompositions.
                                val lastClickTime = remember { Ref.LongRef() }
                                // A new ThrottledChatClick may be built on each recomposition, but
                                // the time it compares against lives in the remembered LongRef.
                                // That value starts at 0, so the first tap always fires. After a
                                // tap at time t, a tap at t+300 ms is ignored and a tap at t+600
                                // ms fires.
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true,
                                    onClick = ThrottledChatClick(
                                        lastClick = lastClickTime,
                                        intervalMs = 500,
                                        onClick = {
                                            chat()
                                        }
                                    ),
                                )
                            }
                            .size(31.dp)
                            .placeholder(uiState.loading)
                            .background(ColorPalette.iconBackground, CircleShape)
                            .padding(7.dp),
                    )
                    // padding(start = 12.dp) comes after clickable but before size and background.
                    // The 12dp gap therefore sits outside the grey circle but still counts as part
                    // of this icon's tap area.
                    showIconImage(
                        id = Icons.call,
                        contentDescription = "打电话",
                        modifier = Modifier
                            .composed {
                                // Each icon remembers its own LongRef, so the three throttles are
                                // independent: tapping chat does not block an immediate tap on
                                // call.
                                val lastClickTime = remember { Ref.LongRef() }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true,
                                    onClick = ThrottledCallClick(
                                        lastClick = lastClickTime,
                                        intervalMs = 500,
                                        onClick = {
                                            call()
                                        }
                                    ),
                                )
                            }
                            .padding(start = 12.dp)
                            .size(31.dp)
                            .placeholder(uiState.loading)
                            .background(ColorPalette.iconBackground, CircleShape)
                            .padding(7.dp),
                    )
                    // The ask icon uses the same 12dp leading gap and the same 500 ms throttle as
                    // the call icon.
                    showIconImage(
                        id = Icons.ask,
                        contentDescription = "提问",
                        modifier = Modifier
                            .composed {
                                val lastClickTime = remember { Ref.LongRef() }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true,
                                    onClick = ThrottledAskClick(
                                        lastClick = lastClickTime,
                                        intervalMs = 500,
                                        onClick = {
                                            ask()
                                        }
                                    ),
                                )
                            }
                            .padding(start = 12.dp)
                            .size(31.dp)
                            .placeholder(uiState.loading)
                            .background(ColorPalette.iconBackground, CircleShape)
                            .padding(7.dp),
                    )
                }
            }

            // 消息内容
            Text(
                text = uiState.content,
                modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp)
                    .placeholder(uiState.loading),
                color = ColorPalette.textContent,
                fontSize = 13.sp,
                lineHeight = 21.sp,
            )

            // The bottom padding of 23dp mirrors the header row's top padding. The timestamp is
            // shown exactly as given in replyTime, after a fixed prefix.
            Text(
                text = "回复于 ${uiState.replyTime}",
                modifier = Modifier.padding(start = 12.dp, top = 8.dp, bottom = 23.dp)
                    .placeholder(uiState.loading),
                color = ColorPalette.textSecondary,
                fontSize = 11.sp,
            )
        }

        // 推荐标签
        if (uiState.recommended) {
            // The badge is aligned to the box's top-start corner. Only its top-start and
            // bottom-end corners are rounded, so it sits against the card's edge. Its background
            // is a fixed two-colour horizontal gradient rather than a palette colour.
            Text(
                text = "推荐",
                modifier = Modifier.placeholder(uiState.loading)
                    .background(
                        Brush.horizontalGradient(listOf(Color(0xFFEFC89C), Color(0xFFD99D57))),
                        RoundedCornerShape(topStart = 4.dp, bottomEnd = 2.dp),
                    )
                    .padding(horizontal = 4.dp, vertical = 1.dp)
                    .align(Alignment.TopStart),
                color = ColorPalette.recommendText,
                fontSize = 10.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
