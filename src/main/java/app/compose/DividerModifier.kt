package app.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Draws a thin line along the bottom edge, [inset] in from both sides.
 */
fun Modifier.divider(inset: Dp = 0.dp, color: Color = ColorPalette.divider, thickness: Dp = 0.5.dp): Modifier = drawBehind {
    val y = size.height - thickness.toPx() / 2
    drawLine(color, Offset(inset.toPx(), y), Offset(size.width - inset.toPx(), y), thickness.toPx())
}
