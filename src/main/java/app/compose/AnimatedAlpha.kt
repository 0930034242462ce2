package app.compose

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/**
 * Fades the content in (alpha 0 to 1) once, when it first enters the composition; the detail
 * pages use it on sections that appear after the page has loaded.
 */
fun Modifier.animatedAlpha(): Modifier = composed {
    val alpha = remember { Animatable(0f) }
    LaunchedEffect(Unit) { alpha.animateTo(1f) }
    graphicsLayer { this.alpha = alpha.value }
}
