/*
 * Shows a floating menu of copy and forward actions above a selected chat message and runs the
 * tapped action. OperatePopup builds the action list from the message type. It renders nothing
 * when the item is unselected or no action applies, and dismissing the popup clears the selection.
 * renderOperateContent lays the actions out in a dark row with dividers above a downward arrow and
 * debounces taps. Forward results are sent through TransmitUtil using the ChatViewModel.
 */
package chat.operate

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.base.UiEvent
import app.compose.ColorPalette
import androidx.compose.ui.platform.LocalInspectionMode
import app.compose.shadow
import app.compose.spacingSmall
import chat.ChatMessageItem
import chat.ChatViewModel
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.MessageType
import app.chat2.HOUSE_TYPE_NAMES

val textOnlyTypes = arrayOf(MessageType.TEXT)
val forwardableTypes = arrayOf(MessageType.TEXT, MessageType.IMAGE, MessageType.HOUSE)

@Composable
fun OperatePopup(state: ChatMessageItem) {
    if (!state.isSelected) return

    // Copy is added first and only for text. Forward is added for text and images, and for house
    // cards only when their houseType is in HOUSE_TYPE_NAMES. For example, a text message yields
    // [Copy, Forward] and an image yields [Forward].
    val operate = buildList {
        val type = state.message.type
        if (type in textOnlyTypes) {
            add(OperateAction.CopyAction(state))
        }
        if (type in forwardableTypes) {
            if (type == MessageType.HOUSE) {
                val body = state.message.content as MessageBody.House
                if (body.houseType in HOUSE_TYPE_NAMES) {
                    add(OperateAction.TransmitAction(state))
                }
            } else {
                add(OperateAction.TransmitAction(state))
            }
        }
    }
    // Other message types, or house cards with unlisted types, leave the list empty, so no popup
    // is shown.
    if (operate.isEmpty()) return

    val density = LocalDensity.current
    // The popup is centered on the anchor and lifted 42dp, converted to pixels with the current
    // density.
    Popup(
        alignment = Alignment.TopCenter,
        offset = IntOffset(0, -with(density) { 42.dp.roundToPx() }),
        onDismissRequest = { state.isSelected = false }
    ) {
        operate.renderOperateContent()
    }
}

/**
 * Parameters:
 *  vm -- 未传入 vm 时，自身创建 ChatViewModel，上层应该传递
 */
@Composable
fun List<OperateAction>.renderOperateContent(
    vm: ChatViewModel = if (LocalInspectionMode.current) {
        // In inspection mode viewModel() is not called. Instead a ChatViewModel is built
        // reflectively through its UiEvent constructor and remembered across recompositions.
        remember { ChatViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent()) }
    } else {
        viewModel()
    }
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .shadow(Color(0x3D000000))
                .background(Color(0xFF434549), spacingSmall),
            verticalAlignment = Alignment.Top
        ) {
            for (i in this@renderOperateContent.indices) {
                val state = this@renderOperateContent[i]
                // A 0.5dp by 14dp divider precedes every item except the first.
                if (i != 0) {
                    Spacer(modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(0.5.dp, 14.dp)
                        .background(Color(0xFF676767))
                    )
                }
                Text(text = state.desc, fontSize = 12.sp, color = ColorPalette.popupText, modifier = Modifier
                    .composed {
                        // Through composed, each Text keeps its own lastClickTime, so the debounce
                        // is per item. It starts at 0, so the first tap always passes.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(interactionSource = remember { MutableInteractionSource() }, indication = null,) {
                            // 500ms 内的重复点击忽略
                            val currentTimeMillis = System.currentTimeMillis()
                            // Only accepted taps move lastClickTime. For example, taps at 1000 and
                            // 1300 drop the second, and a tap at 1600 is accepted.
                            if (currentTimeMillis - lastClickTime > 500) {
                                when (state) {
                                    is OperateAction.CopyAction -> state.copy()
                                    is OperateAction.TransmitAction -> state.transmit {
                                        // it is the string returned by the broker page, and the
                                        // original message content is sent to it.
                                        TransmitUtil.sendTransmitMessage(it, state.state.message.content, vm)
                                    }
                                    else -> {}
                                }
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }
                    .padding(horizontal = 15.dp, vertical = 9.dp)
                )
            }
        }
        // The arrow is centered under the row in the row's background color, pointing down at the
        // anchored message.
        Canvas(modifier = Modifier
            .size(12.dp, 6.dp)
            .align(Alignment.CenterHorizontally), onDraw = ArrowDrawer)
    }
}
