package app.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.google.accompanist.placeholder.PlaceholderHighlight
import com.google.accompanist.placeholder.placeholder
import com.google.accompanist.placeholder.shimmer

/**
 * A shimmering placeholder that is always visible; its size comes only from modifier.
 */
@Composable
fun SurfaceBox(modifier: Modifier) = Spacer(
    modifier = modifier.placeholder(
        visible = true,
        color = ColorPalette.color88,
        shape = Spacing.spacingSmall,
        highlight = PlaceholderHighlight.shimmer(ColorPalette.color90)
    )
)

fun Modifier.shadowSurface(
    visible: Boolean,
    shape: Shape = Spacing.spacingSmall,
    modifier: Modifier = Modifier,
) = this
    .let {
        // The extra modifier and surfaceBase apply only while the placeholder shows; when hidden
        // they are dropped.
        if (visible) it.then(modifier).surfaceBase()
        else it
    }
    .placeholder(
        visible = visible,
        color = ColorPalette.color88,
        shape = shape,
        highlight = PlaceholderHighlight.shimmer(ColorPalette.color90)
    )

/** Gives an empty element (text not loaded yet) enough size for its placeholder to show. */
private fun Modifier.surfaceBase(): Modifier = defaultMinSize(minWidth = 40.dp, minHeight = 14.dp)

/**
 * Covers the element with the shimmering placeholder while [visible]; [placeholderModifier] (a
 * width or height for the placeholder) applies only then.
 */
fun Modifier.placeholder(visible: Boolean, placeholderModifier: Modifier = Modifier): Modifier =
    shadowSurface(visible, modifier = placeholderModifier)
