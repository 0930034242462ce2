/*
 * Keeps shared composable lambdas as values on one object, so every caller reuses the same
 * instances.
 */
package ad.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.Spacing

object ComposableSingletons {
    /**
     * Composes nothing and can serve as an empty content slot.
     */
    val content1Lambda: @Composable () -> Unit = {}

    // “精”标签：渐变背景上居中显示
    val tagLambda: @Composable (String) -> Unit = {
        val colors = listOf(Color(0xFFFFA60D), Color(0xFFFF7E0D))
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.horizontalGradient(colors),
                    shape = Spacing.spacingTiny,
                ),
            contentAlignment = Alignment.Center
        ) {
            Text("精", color = ColorPalette.color80, fontSize = 11.sp)
        }
    }
}
