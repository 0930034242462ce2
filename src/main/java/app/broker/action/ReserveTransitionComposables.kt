/*
 * Draws a pill-shaped "reserve viewing" button that slides sideways when the launched flag from
 * LocalLaunchedFlag changes, and forwards taps to a callback. Nothing is drawn while visible() is
 * false. Taps within 500 ms of the last accepted tap are dropped, and the slide distance is fixed
 * at 54 dp.
 */
package app.broker.action

import androidx.compose.animation.core.animateInt
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.showIconImage
import app.compose.ColorPalette
import app.compose.LocalLaunchedFlag
import app.compose.shadow
import com.prisavex.online.R

@Composable
fun ReserveTransition(
    visible: () -> Boolean,
    isExistReserve: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Leaving this branch drops the transition and click state from composition, so when the
    // button shows again it starts with lastClickTime at 0.
    if (visible()) {
        val launchedFlag by LocalLaunchedFlag.current
        val density = LocalDensity.current
        // Converts 54 dp to whole pixels for IntOffset, e.g. 108 px at density 2.0.
        val width = density.run { 54.dp.roundToPx() }
        // The transition targets the current flag value, so a change in launchedFlag animates
        // offset between 0 and width.
        val transition = updateTransition(launchedFlag, label = "ReserveTransition")
        // tween() with no arguments uses the Compose default 300 ms duration and easing.
        val offset by transition.animateInt(
            transitionSpec = { tween() },
            label = "ReserveSlide"
        ) { isLaunched ->
            if (isLaunched) {
                // When launched, the row is shifted right by the full width in pixels.
                width
            } else {
                0
            }
        }

        val settledAlignment = Alignment.CenterVertically
        val spaceEvenly = Arrangement.SpaceEvenly
        Row(
            modifier = modifier.composed {
                // Starting at 0 means the first tap always passes the check, since the current
                // time far exceeds 500.
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // Ignores clicks that follow the previous one within 500 ms
                    val currentTime = System.currentTimeMillis()
                    // The window is measured from the last accepted tap only: taps at 1000 and
                    // 1400 ms leave lastClickTime at 1000, so a tap at 1600 ms is accepted.
                    if (currentTime - lastClickTime > 500) {
                        isExistReserve()
                        lastClickTime = currentTime
                    }
                }
            }.offset { IntOffset(offset, 0) }
                .padding(end = 8.dp)
                .shadow(
                    Color(0x1A4D2A04),
                    cornerRadius = 18.dp,
                    offsetY = 3.dp
                )
                .background(
                    remember {
                        // Remembering the brush keeps the orange gradient from being rebuilt on
                        // each recomposition.
                        Brush.horizontalGradient(
                            listOf(Color(0xFFFFA60D), Color(0xFFFF7E0D))
                        )
                    }, shape = CircleShape
                )
                .size(77.dp, 35.dp),
            verticalAlignment = settledAlignment,
            horizontalArrangement = spaceEvenly
        ) {
            // The 19 dp icon and the label share the 77 by 35 dp pill, spaced evenly and centred
            // vertically.
            showIconImage(
                R.drawable.ic_reserve,
                modifier = Modifier.size(19.dp)
            )
            Text(
                text = "约看房",
                modifier = Modifier.padding(start = 2.dp),
                color = ColorPalette.color90,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
