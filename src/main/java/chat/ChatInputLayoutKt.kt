/*
 * Builds the chat screen's bottom input area in Compose: a toolbar with the common-phrases chip
 * and a suggestion popup, the text field with its more and send buttons, and a panel area under
 * them. All of these read and write one ChatViewModel, whose inputStatus decides which panel shows
 * and which focus effects run. Chip and icon taps call switchInputStatus, focusing the field
 * switches to Input, and the panel follows that mode on the next recomposition. Every clickable
 * here drops taps that come within 500 ms of the last accepted tap on the same element.
 */
package chat

import chat.operate.SuggestPopup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.R
import app.analytics.CommonWordsClick
import app.compose.AppShapes
import app.compose.ColorPalette
import app.compose.EditableText
import app.compose.showIconImage

@Composable
fun ChatInputBar(vm: ChatViewModel) {
    // The panel area comes last in the Column, so it sits under the field, where the keyboard or
    // its reserved space appears.
    Column {
        // 常用语入口与工具条
        InputToolbar(vm = vm)
        // 输入区域（主输入+扩展入口）
        ChatInputField(vm = vm)
        // 扩展面板（常用语/更多）
        PanelContent(vm = vm)
    }
}

@Composable
private fun CommonWordsBar(vm: ChatViewModel) {
    // A null list draws nothing at all, but an empty list still draws the divider and an empty 160
    // dp list.
    val list = vm.commonWordsList ?: return
    Spacer(Modifier.fillMaxWidth().height(0.5.dp).background(ColorPalette.divider))
    LazyColumn(
        modifier = Modifier.padding(bottom = 19.dp).height(160.dp)
    ) {
        items(list) { bean ->
            Box(
                Modifier.fillMaxWidth().height(40.dp).composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // 500ms 内的重复点击忽略
                        val currentTimeMillis = System.currentTimeMillis()
                        // For example, with taps at 1000 ms and 1300 ms the second fails because
                        // 300 is not greater than 500, and lastClickTime stays 1000, so a tap at
                        // 1600 ms passes with 600. The very first tap always passes, because
                        // lastClickTime starts at 0.
                        if (currentTimeMillis - lastClickTime > 500) {
                            // The phrase replaces the whole current input rather than being
                            // appended to it, and the tap is reported through CommonWordsClick.
                            // The mode is not changed, so the panel stays open.
                            vm.inputText = bean.content
                            CommonWordsClick(bean.content)
                            lastClickTime = currentTimeMillis
                        }
                    }
                }.padding(horizontal = 26.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = bean.content,
                    color = ColorPalette.textPrimary,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}

@Composable
private fun InputToolbar(vm: ChatViewModel) {
    Box {
        // The chip appears only when the list has at least one entry. SuggestPopup is drawn in the
        // same Box either way, so it overlays the toolbar.
        if (!vm.commonWordsList.isNullOrEmpty()) {
            Text(
                text = "常用语",
                modifier = Modifier.padding(start = 14.dp, top = 6.dp).composed {
                    // The remembered timestamp starts at zero and the click lambda updates it, so
                    // a click counts only if more than 500 ms have passed
                    // since the last accepted one.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // takeIf yields CommonWords unless that is already the mode, in which case
                        // ?: falls back to None. So a tap from More goes straight to the phrases,
                        // and a second tap closes them.
                        if (currentTimeMillis - lastClickTime > 500) {
                            // 切换常用语面板
                            vm.switchInputStatus(
                                ChatPanelMode.CommonWords.takeIf { it != vm.inputStatus } ?: ChatPanelMode.None
                            )
                            lastClickTime = currentTimeMillis
                        }
                    }
                }
                    .background(ColorPalette.surface, CircleShape)
                    .border(0.5.dp, ColorPalette.border, CircleShape)
                    .padding(horizontal = 9.dp, vertical = 4.dp),
                color = ColorPalette.textPrimary,
                fontSize = 12.sp
            )
        }
        SuggestPopup(vm)
    }
}

@Composable
private fun PanelContent(vm: ChatViewModel) {
    val mode = vm.inputStatus
    // In Input mode only the keyboard spacer is shown. In None or any other mode the when draws
    // nothing, so the Box collapses to zero height.
    if (mode == ChatPanelMode.Input) {
        // 输入模式：键盘高度占位
        SoftKeyboardSpacer(vm = vm)
    } else {
        // animateContentSize tweens the height between the empty state, the 160 dp phrase list and
        // the 179 dp grid when the mode changes.
        Box(Modifier.animateContentSize(animationSpec = tween())) {
            when (mode) {
                ChatPanelMode.CommonWords -> CommonWordsBar(vm = vm)
                ChatPanelMode.More -> ToolGrid(vm = vm)
                else -> {}
            }
        }
    }
}

@Composable
private fun ChatInputField(vm: ChatViewModel) {
    // Set from onFocusChanged on the field. It drives both the focus effect below and the tint of
    // the input icon.
    var focused by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    // Keyed on inputStatus, so this runs again on every mode change. Clearing focus sets focused
    // to false, which the effect below ignores, so the two effects do not bounce back into Input.
    LaunchedEffect(vm.inputStatus) {
        // 非输入模式时清除焦点（收起键盘）
        if (vm.inputStatus != ChatPanelMode.Input) {
            focusManager.clearFocus(true)
        }
    }
    // Runs only when focused changes. scrollToItem suspends, so the switch to Input waits until
    // the list has been scrolled to index 0.
    LaunchedEffect(focused) {
        // 获得焦点后滚动到最新消息并切回输入模式
        if (focused) {
            vm.pageListState.lazyListState.scrollToItem(0)
            vm.switchInputStatus(ChatPanelMode.Input)
        }
    }
    Row(
        modifier = Modifier.padding(vertical = 11.dp),
        verticalAlignment = Alignment.Bottom
    ) {
        // The Modifier order matters: the first padding lies outside the card background, and the
        // padding after background insets the text inside the card.
        EditableText(
            text = vm.inputTextState,
            modifier = Modifier
                .onFocusChanged { focused = it.isFocused }
                .padding(start = 14.dp)
                .weight(1f)
                .background(ColorPalette.surface, AppShapes.card)
                .padding(11.dp),
            textStyle = TextStyle(color = ColorPalette.inputText, fontSize = 14.sp, lineHeight = 20.sp),
            maxLength = 300,
            selection = vm.selectedIdState,
            maxLines = 5,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // The tint follows focus, using primary while the field is focused and hint
                    // otherwise.
                    showIconImage(
                        R.drawable.ic_chat_input,
                        Modifier.padding(end = 7.dp).size(17.dp),
                        colorFilter = ColorFilter.tint(if (focused) ColorPalette.primary else ColorPalette.hint)
                    )
                    // The placeholder is drawn before innerTextField in the Box, so the field
                    // paints over it.
                    Box {
                        // 输入为空时显示提示
                        if (vm.inputText.isEmpty()) {
                            Text(text = "对Ta发送消息", color = ColorPalette.hint, fontSize = 14.sp)
                        }
                        innerTextField()
                    }
                }
            }
        )
        // Toggles the More panel with the same takeIf rule as the chip: it opens More from any
        // other mode and returns to None if More is already open.
        showIconImage(
            R.drawable.ic_chat_more,
            Modifier.padding(start = 12.dp, end = 12.dp, bottom = 6.dp).size(26.dp).composed {
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    if (currentTimeMillis - lastClickTime > 500) {
                        // 切换更多面板
                        vm.switchInputStatus(
                            ChatPanelMode.More.takeIf { it != vm.inputStatus } ?: ChatPanelMode.None
                        )
                        lastClickTime = currentTimeMillis
                    }
                }
            }
        )
        // Only the emptiness of inputText is checked, so the button shows and hides with an
        // animation as soon as any character is present or removed.
        AnimatedVisibility(visible = vm.inputText.isNotEmpty()) {
            Text(
                text = "发送",
                modifier = Modifier.padding(end = 10.dp, bottom = 5.dp).composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500) {
                            // The text is sent as a one-item list to args.linkmanId. The input is
                            // then cleared, which also hides this button on the next
                            // recomposition.
                            vm.sendTextMessage(listOf(vm.inputText), vm.args.linkmanId)
                            vm.inputText = ""
                            lastClickTime = currentTimeMillis
                        }
                    }
                }
                    .background(ColorPalette.primary, AppShapes.button)
                    .padding(horizontal = 10.dp, vertical = 5.dp),
                color = ColorPalette.onPrimary,
                fontSize = 14.sp
            )
        }
    }
}

@Composable
private fun SoftKeyboardSpacer(vm: ChatViewModel) {
    val density = LocalDensity.current
    // Space is reserved only while isSwitching is true. Otherwise the spacer takes no height, even
    // in Input mode.
    val showSpace = vm.isSwitching
    if (showSpace) {
        // inputSoftHeight is converted as a pixel count. For example, 840 at a density of 3.0
        // gives 280 dp.
        val height = with(density) { DevicePreference.inputSoftHeight.toDp() }
        Spacer(modifier = Modifier.height(height))
    }
}

@Composable
private fun ToolGrid(vm: ChatViewModel) {
    Spacer(Modifier.fillMaxWidth().height(0.5.dp).background(ColorPalette.divider))
    // 功能面板（四列）
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        modifier = Modifier.height(179.dp).fillMaxWidth(),
        contentPadding = PaddingValues(vertical = 19.dp)
    ) {
        // One cell per MediaCategory value, in declaration order and four to a row, inside a fixed
        // 179 dp height.
        items(MediaCategory.values()) { category ->
            Column(
                modifier = Modifier.composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500) {
                            // Only PHOTO, CAMERA and HOUSE start an action. Any other category
                            // still shows its icon and title, but its tap does nothing, although
                            // it still updates lastClickTime.
                            when (category) {
                                MediaCategory.PHOTO -> vm.selectGallery()
                                MediaCategory.CAMERA -> vm.selectCamera()
                                MediaCategory.HOUSE -> vm.selectFollowHouse()
                                else -> {}
                            }
                            lastClickTime = currentTimeMillis
                        }
                    }
                },
                verticalArrangement = Arrangement.spacedBy(7.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Each icon sits on a surface-coloured card shape with 13 dp of padding around it.
                // The title follows it, 7 dp below through spacedBy.
                showIconImage(
                    category.icon,
                    Modifier.background(ColorPalette.surface, AppShapes.card).padding(13.dp)
                )
                Text(text = category.title, color = ColorPalette.textPrimary, fontSize = 12.sp)
            }
        }
    }
}
