/*
 * Wraps content in a box that can be dragged left to reveal a menu placed just past its right
 * edge, snapping fully open or shut when the drag ends. The top-level state holds the key of the
 * menu dragged last, and any open menu whose key differs animates itself closed. The content's
 * measured height sizes the menu, and the menu's measured width bounds the drag.
 */
package app.compose

import androidx.compose.animation.core.animate
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import kotlinx.coroutines.launch
import kotlin.math.abs

// Key of the swipe menu that was dragged last; other menus close themselves
val state = mutableStateOf<Any?>(null)

@Composable
fun KFSwipeMenu(
    key: Any?,
    modifier: Modifier = Modifier,
    isEnable: Boolean = true,
    menu: @Composable BoxScope.() -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    var menuWidth by remember { mutableStateOf(0f) }
    // Holds the content's measured height in pixels, which sets the menu's height.
    var menuIndex by remember { mutableStateOf(0) }

    // Pixels the box is shifted left, kept between 0 and menuWidth.
    var offset by remember { mutableStateOf(0f) }

    // Fraction of the menu revealed; for example, an offset of 60 with a width of 120 gives 0.5.
    val menuOffset by remember { derivedStateOf { abs(offset / menuWidth) } }
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current

    // Checked on each recomposition; the effect starts once while this stays true and is dropped
    // when the condition fails.
    if (state.value != key && offset != 0f) {
        LaunchedEffect(Unit) {
            animate(offset, 0f) { value, _ ->
                offset = value
            }
        }
    }
    BoxWithConstraints(
        modifier = modifier
            .offset(x = -with(density) { offset.toDp() })
            .pointerInput(isEnable) {
                detectHorizontalDragGestures(
                    onDragEnd = {
                        scope.launch {
                            // Under half revealed closes and otherwise opens: with a width of 120,
                            // an offset of 50 closes and an offset of 70 opens.
                            val toValue = if (menuOffset < 0.5f) 0f else menuWidth
                            animate(offset, toValue) { value, _ ->
                                offset = value
                            }
                        }
                    },
                ) { _, dragAmount ->
                    if (isEnable) {
                        // Claiming the key here makes every other open menu close itself.
                        state.value = key
                        // A leftward drag reports a negative amount, so a drag of -10 raises the
                        // offset by 10.
                        val temp = offset + -dragAmount
                        offset = when {
                            temp < 0f -> 0f
                            temp > menuWidth -> menuWidth
                            else -> temp
                        }
                    }
                }
            },

        ) {
        Box(
            Modifier
                .width(maxWidth)
                .onGloballyPositioned { menuIndex = it.size.height }
        ) {
            content()
        }
        // Offset by the full width so that it starts off-screen and shows only as the box shifts.
        Box(
            Modifier
                .offset(x = maxWidth)
                .height(with(density) { menuIndex.toDp() })
                .onGloballyPositioned {
                    menuWidth = it.size.width.toFloat()
                }
        ) {
            menu()
        }
    }
}
