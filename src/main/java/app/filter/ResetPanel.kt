/*
 * Shows a panel with a scrollable list of option grids, one per filter group, above a row of two
 * buttons. The first button resets every group in the list and then calls confirm with true. The
 * second calls confirm with false and leaves the groups alone. Both buttons guard their action
 * with the same debounce pattern, and each keeps its own remembered timestamp, so a quick double
 * tap runs an action once.
 */
package app.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import filter.FilterGroup
import filter.FilterList
import app.newhouse.options.OptionGrid
import app.compose.ColorPalette
import app.compose.buttonShape
import app.compose.verticalShade

@Composable
fun ResetPanel(data: FilterList<FilterGroup>, confirm: (Boolean) -> Unit, modifier: Modifier = Modifier) {

    Column(modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // With weight(1f, fill = false) the list only takes the height its content needs, up to
        // whatever height remains above the button row, and scrolls past that, so the buttons stay
        // visible.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .verticalShade(width = 31.dp)
                .verticalScroll(rememberScrollState())
        ) {
            // Each group gets its own grid, set 15 dp below the previous one.
            data.forEach {

                OptionGrid(itemData = it, modifier = Modifier.padding(top = 15.dp))
            }

            // This gap sits inside the scrolled area, so it only appears after scrolling to the
            // last grid.
            Spacer(
                modifier = Modifier.height(19.dp)
            )
        }

        Row(modifier = Modifier.padding(vertical = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                text = "重置",
                modifier = Modifier
                    .composed {
                        // Ignores clicks that come within 500 ms of the last handled one
                        var lastClick by remember { mutableStateOf(0L) }
                        // indication = null turns off the press feedback, and remember keeps the
                        // same interaction source across recompositions.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            val now = System.currentTimeMillis()
                            // lastClick starts at 0, so the first tap always passes. It only moves
                            // forward when a tap is handled: with taps at 1000, 1300 and 1600 ms,
                            // the first runs, the second is dropped (300 ms), and the third runs
                            // (600 ms).
                            if (now - lastClick > 500) {
                                // The groups are reset before confirm(true) is called, so the
                                // callback runs after the selections are cleared.
                                data.forEach { it.reset() }
                                confirm(true)
                                lastClick = now
                            }
                        }
                    }
                    .width(84.dp)
                    .background(ColorPalette.resetButtonColor, buttonShape)
                    .padding(vertical = 12.dp),
                color = ColorPalette.color4,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )

            // Because clickable comes before padding(start = 12.dp), the 12 dp gap next to the
            // reset button also takes taps. weight(1f) gives this button all the width left over
            // after the 84 dp reset button.
            Text(
                text = "确认",
                modifier = Modifier
                    .composed {
                        // Ignores clicks that come within 500 ms of the last handled one
                        var lastClick by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            val now = System.currentTimeMillis()
                            if (now - lastClick > 500) {
                                confirm(false)
                                lastClick = now
                            }
                        }
                    }
                    .padding(start = 12.dp)
                    .weight(1f)
                    .background(ColorPalette.confirmButtonColor, buttonShape)
                    .padding(vertical = 12.dp),
                color = ColorPalette.color90,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }

    }
}
