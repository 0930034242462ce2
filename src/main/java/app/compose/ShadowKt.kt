/*
 * Draws shadows behind composables and fading shades over their edges, using draw modifiers.
 * shadow and customShadow fix their parameters when the modifier is built. shadowWith instead asks
 * its callback for them on every draw, through one ShadowData it reuses. Each shadow paints a
 * transparent rounded rectangle whose shadow layer is the only visible result. The shade modifiers
 * draw the content first, then a gradient strip over one edge.
 */
package app.compose

import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.LinearGradientShader
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.shadow(
    color: Color,
    cornerRadius: Dp = 0.dp,
    blurRadius: Dp = 10.dp,
    offsetY: Dp = 2.dp,
    offsetX: Dp = 0.dp,
    enabled: Boolean = true
) = if (!enabled) this else drawBehind {
    // The fill is the shadow colour at zero alpha, so the rectangle itself stays invisible and
    // only the shadow layer set below shows.
    val argb = color.copy(alpha = 0f).toArgb()

    // a fully opaque color casts its shadow at 15% alpha
    val lightColor = if (color.alpha == 1f) {
        color.copy(alpha = 0.15f)
    } else {
        color
    }.toArgb()

    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    frameworkPaint.color = argb
    // All values are converted to pixels with the draw scope's density. For example, a 10.dp blur
    // at density 2 becomes a 20px blur radius.
    frameworkPaint.setShadowLayer(
        blurRadius.toPx(),
        offsetX.toPx(),
        offsetY.toPx(),
        lightColor
    )
    drawContext.canvas.drawRoundRect(
        0f,
        0f,
        this.size.width,
        this.size.height,
        cornerRadius.toPx(),
        cornerRadius.toPx(),
        paint
    )
}

fun Modifier.shadowWith(
    onShadow: (ShadowData) -> Unit
): Modifier {
    // The Paint and the ShadowData are created once per modifier and reused on every draw. Any
    // field the callback leaves unset keeps its value from the previous draw.
    val paint = Paint()
    val frameworkPaint = paint.asFrameworkPaint()
    val data = ShadowData()
    return drawBehind {
        onShadow(data)
        // If the callback hides the shadow or picks a transparent colour, nothing is drawn for
        // that frame.
        if (!data.visible) return@drawBehind
        if (data.color == ColorPalette.Transparent) return@drawBehind

        val argb = data.color.copy(alpha = 0f).toArgb()

        // a fully opaque color casts its shadow at 15% alpha
        val lightColor = if (data.color.alpha == 1f) {
            data.color.copy(alpha = 0.15f)
        } else {
            data.color
        }.toArgb()

        frameworkPaint.color = argb
        frameworkPaint.setShadowLayer(
            data.blurRadius.toPx(),
            data.offsetX.toPx(),
            data.offsetY.toPx(),
            lightColor
        )
        drawContext.canvas.drawRoundRect(
            0f,
            0f,
            this.size.width,
            this.size.height,
            data.cornerRadius.toPx(),
            data.cornerRadius.toPx(),
            paint
        )
    }
}

/** What [shadowWith] draws; its callback sets the fields on every draw. */
class ShadowData(
    var visible: Boolean = true,
    var color: Color = ColorPalette.shadowColor,
    var cornerRadius: Dp = 0.dp,
    var blurRadius: Dp = 10.dp,
    var offsetY: Dp = 2.dp,
    var offsetX: Dp = 0.dp,
)

/** A [shadow] in the shadow colour with a blur of [radius]. */
fun Modifier.customShadow(radius: Dp) = shadow(ColorPalette.shadowColor, blurRadius = radius)

fun Modifier.verticalShade(
    enabled: Boolean = true,
    width: Dp = 10.dp,
    color: Color = ColorPalette.B90,
    alignment: Alignment.Vertical = Alignment.Bottom
) = if (!enabled) this else drawWithContent {
    /**
     * The content is drawn before the shade, so the gradient lies on top of it.
     */
    drawContent()

    var w = size.width
    var top = 0f
    var bottom = 0f
    val colors: List<Color>
    /**
     * Only Top and Bottom draw a shade. Any other vertical alignment returns after drawing just
     * the content.
     */
    when (alignment) {
        Alignment.Top -> {
            top = 0f
            bottom = width.toPx()
            colors = listOf(color, color.copy(alpha = 0f))
        }
        Alignment.Bottom -> {
            // For example, with a height of 100px and a width of 10px, the strip runs from 90 to
            // 100. It fades from transparent at 90 to the full colour at 100.
            top = this.size.height - width.toPx()
            bottom = this.size.height
            colors = listOf(color.copy(alpha = 0f), color)
        }
        else -> return@drawWithContent
    }

    val paint = Paint()
    /**
     * The gradient's start and end points match the strip's top and bottom, so the whole fade fits
     * inside the drawn rectangle.
     */
    paint.asFrameworkPaint().shader = LinearGradientShader(
        Offset(0f, top),
        Offset(0f, bottom),
        colors
    )
    drawContext.canvas.drawRect(0f, top, w, bottom, paint)
}

fun Modifier.horizontalShade(
    enabled: Boolean = true,
    width: Dp = 24.dp,
    color: Color = ColorPalette.B90,
    alignment: Alignment.Horizontal = Alignment.End
) = if (!enabled) this else drawWithContent {
    drawContent()

    var left = 0f
    var right = 0f
    var h = size.height
    val colors: List<Color>
    // No layout direction is read here, so Start is always the left edge and End is always the
    // right edge.
    when (alignment) {
        Alignment.Start -> {
            left = 0f
            right = width.toPx()
            colors = listOf(color, color.copy(alpha = 0f))
        }
        Alignment.End -> {
            // For example, a 24.dp width at density 2 on a 300px-wide view gives a strip from 252
            // to 300.
            left = this.size.width - width.toPx()
            right = this.size.width
            colors = listOf(color.copy(alpha = 0f), color)
        }
        else -> return@drawWithContent
    }

    val paint = Paint()
    paint.asFrameworkPaint().shader = LinearGradientShader(
        Offset(left, 0f),
        Offset(right, 0f),
        colors
    )
    drawContext.canvas.drawRect(left, 0f, right, h, paint)
}
