package app.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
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
