/*
 * Draws a fixed skeleton of five conversation rows from SurfaceBox blocks, each with a round 43 dp
 * avatar beside two full-width bars stacked 8 dp apart.
 */
package app.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import app.compose.SurfaceBox

@Composable fun showPlaceholderRows() {
    Column {
        // Dividers are drawn only before rows after the first, so five rows get four dividers, for
        // a total height of 5 × 72 dp + 4 × 0.5 dp = 362 dp.
        repeat(5) { index ->
            // Divider between rows
            if (index > 0) {
                Spacer(Modifier
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(color = ColorPalette.color23))
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(72.dp)
                    .padding(horizontal = 14.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The clip comes after size, so the 43 dp square is cut to a circle.
                SurfaceBox(Modifier
                    .size(43.dp)
                    .clip(CircleShape))
                Column(
                    modifier = Modifier.padding(start = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The bars are 19 dp and 16 dp tall, so with the 8 dp gap the stack is 43 dp,
                    // the same height as the avatar, and it sits centered in the 72 dp row.
                    SurfaceBox(Modifier
                        .fillMaxWidth()
                        .height(19.dp))
                    SurfaceBox(Modifier
                        .fillMaxWidth()
                        .height(16.dp))
                }
            }
        }
    }
}
