/*
 * Draws a filled downward-pointing triangle filling the canvas, used as a Canvas onDraw lambda.
 */
package chat.operate

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

object ArrowDrawer : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        drawArrow(drawScope)
    }

    // 向下的三角箭头
    private fun drawArrow(canvas: DrawScope) {
        // The path starts at the top-left origin, so the triangle runs from the top edge to the
        // bottom-center point.
        val path = Path().apply {
            lineTo(canvas.size.width, 0F)
            lineTo(canvas.size.width / 2, canvas.size.height)
            close()
        }
        canvas.drawPath(path, Color(0xFF434549))
    }
}
