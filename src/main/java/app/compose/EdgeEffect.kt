package app.compose

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

/**
 * Fades the content out over 12 dp at its left and right edges, so a horizontal list's cards
 * slide in and out under a gradient.
 */
fun Modifier.edgeEffect(): Modifier = graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        drawContent()
        val fade = 12.dp.toPx()
        if (size.width <= fade * 2) return@drawWithContent
        drawRect(
            brush = Brush.horizontalGradient(
                0f to Color.Transparent,
                fade / size.width to Color.Black,
                1f - fade / size.width to Color.Black,
                1f to Color.Transparent,
            ),
            blendMode = BlendMode.DstIn,
        )
    }
