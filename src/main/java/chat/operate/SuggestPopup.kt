/*
 * Shows a popup of suggested common words above the chat input and writes the chosen word back
 * into the view model. SuggestPopup reloads suggestions from vm.commonWords whenever the
 * vm.inputText key changes, and renders them through SuggestList. Picking an entry sets the input
 * text, moves the cursor to the end of that text and hides the popup. The shouldShow flag is
 * shared by the loader, the dismiss handler and the click callback, so whichever of them ran last
 * decides whether the popup is visible.
 */
package chat.operate

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import app.compose.ColorPalette
import chat.ChatViewModel
import com.prisavex.online.data.bean.im.CommonWordsBean
import kotlinx.coroutines.delay

@Composable
fun SuggestPopup(
    vm: ChatViewModel
) {
    // Each reload sets this to true, and a dismiss or a selection clears it, so a hidden popup
    // stays hidden until the next reload.
    val shouldShow = remember { mutableStateOf(false) }

    val suggestsState = produceState(
        initialValue = listOf<CommonWordsBean>(),
        vm.inputText
    ) {
        // The lookup runs at once while no suggestions are held. Otherwise it waits 500 ms, and a
        // new keystroke cancels that wait because produceState restarts its block when the key
        // changes.
        if (value.isNotEmpty()) {
            delay(500L)
        }
        shouldShow.value = true
        value = vm.commonWords(vm.inputText)
    }
    // An empty result shows nothing, even when shouldShow is true.
    if (
        suggestsState.value.isNotEmpty() && shouldShow.value
    ) {
        Popup(
            alignment = Alignment.BottomCenter,
            onDismissRequest = { shouldShow.value = false }
        ) {
            SuggestList(suggestsState.value) { word ->
                vm.inputText = word
                // Puts the cursor after the last character; for example, a 5-character word gives
                // TextRange(5).
                vm.selectedIdState.value = TextRange(word.length)
                shouldShow.value = false
            }
        }
    }
}

/**
 * Shows each suggestion's content as a single-line row 40 dp high. The list is capped at 120 dp,
 * so at most three rows are visible before it scrolls.
 */
@Composable
fun SuggestList(
    list: List<CommonWordsBean>,
    onClick: (String) -> Unit
) {
    LazyColumn(
        modifier = Modifier
            .heightIn(max = 120.dp)
            .background(ColorPalette.getColor90())
    ) {
        items(list) { current ->
            Box(
                contentAlignment = Alignment.CenterStart,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp)
                    .composed {
                        // composed gives each row its own remembered timestamp, so the click guard
                        // applies to each row separately.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            // ignore repeated clicks within 500 ms
                            val currentTimeMillis = System.currentTimeMillis()
                            // lastClickTime starts at 0, so the first click always passes. For
                            // example, with clicks at 1000 and 1400 ms, the second is dropped,
                            // while a third at 1600 ms passes because 600 > 500.
                            if (currentTimeMillis - lastClickTime > 500) {
                                onClick(current.content)
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }
                    .padding(horizontal = 26.dp)
            ) {
                Text(
                    text = current.content,
                    color = ColorPalette.getColor7(),
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
