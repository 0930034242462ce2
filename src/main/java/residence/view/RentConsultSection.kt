/*
 * Draws one row: a slot for caller content, an 8 dp gap, then a centered text button for asking
 * the lowest rent. onShow is handed to RunOnceEffect when the row enters composition, and taps
 * reach onClick only through a per-element time throttle.
 */
package residence.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.RunOnceEffect
import app.compose.Spacing

@Composable
fun renderRentConsult(
    modifier: Modifier = Modifier,
    onShow: () -> Unit = {},
    onClick: () -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    RunOnceEffect {
        onShow()
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Content keeps its own width, and the button after the spacer fills whatever width the
        // row has left.
        content()
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = "咨询最低租金",
            modifier = Modifier
                .fillMaxWidth()
                .background(ColorPalette.color68, Spacing.spacingMedium)
                .padding(12.dp)
                .composed {
                    // Ignores clicks that come within 500 ms of the last handled one
                    var lastClickTime by remember { mutableStateOf(0L) }
                    // No ripple is drawn because indication is null; the interaction source only
                    // meets clickable's parameter list.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Because composed wraps this, each Text gets its own remembered lastClickTime
                    // and interaction source.
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                    ) {
                        // lastClickTime starts at 0, so the first tap always fires. With taps at
                        // 1000, 1400 and 1600 ms, the 1400 tap is 400 ms after the last handled
                        // one and is dropped, while the 1600 tap is 600 ms after it and fires.
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500) {
                            onClick()
                            // The time is stored only after a tap is handled, so a dropped tap
                            // does not push the window forward.
                            lastClickTime = currentTimeMillis
                        }
                    }
                },
            color = ColorPalette.color90,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center,
        )
    }
}
