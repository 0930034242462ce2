/*
 * Draws one diagonal line in palette colour from the top-right corner to the bottom-left corner of
 * the draw area.
 */
package ad.compose

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette

object CanvasBackgroundDrawer {

    fun drawBackground(drawScope: DrawScope) {
        // The stroke width is 1.dp.value, which is 1f in pixels, not converted by density.
        drawScope.drawLine(
            ColorPalette.color11,
            start = Offset(drawScope.size.width, 0f),
            end = Offset(0f, drawScope.size.height),
            strokeWidth = 1.dp.value
        )
    }
}
