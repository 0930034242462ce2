package app.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A soft shadow of [color] behind the content: a rounded rectangle of the content's size with
 * corner [borderRadius], blurred by [blurRadius] and moved by [offsetX]/[offsetY].
 */
fun Modifier.coloredShadow(
    color: Color,
    borderRadius: Dp = 0.dp,
    blurRadius: Dp = 12.dp,
    offsetY: Dp = 0.dp,
    offsetX: Dp = 0.dp,
): Modifier = drawBehind {
    drawIntoCanvas { canvas ->
        val paint = Paint()
        val frameworkPaint = paint.asFrameworkPaint()
        frameworkPaint.color = Color.Transparent.toArgb()
        frameworkPaint.setShadowLayer(blurRadius.toPx(), offsetX.toPx(), offsetY.toPx(), color.toArgb())
        canvas.drawRoundRect(
            0f, 0f, size.width, size.height,
            borderRadius.toPx(), borderRadius.toPx(), paint
        )
    }
}

/**
 * A light grey shadow around a card, blurred by [blurRadius].
 */
fun Modifier.softShadow(blurRadius: Dp = 12.dp): Modifier =
    coloredShadow(Color(0x0D000000), blurRadius = blurRadius)
