package ad.compose

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope

object CanvasTriangleDrawer {
    fun drawTriangle(drawScope: DrawScope) {
        // With no moveTo the path starts at (0,0). A 100x50 area gives the corners (0,0), (100,0)
        // and (50,50).
        val trianglePath = Path().apply {
            lineTo(drawScope.size.width, 0f)  // Draw a line from the origin to the top-right corner
            lineTo(drawScope.size.width / 2, drawScope.size.height) // Draw a line to the bottom of the triangle
            close()  // Close the path
        }

        // Default fill style, so the triangle is drawn solid rather than outlined.
        drawScope.drawPath(
            trianglePath,
            color = Color.Black
        )

    }
}
