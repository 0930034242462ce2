package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Reports an exposure once, when the calling composable first enters the composition (a section
 * or entrance shown on screen); skipped in tooling previews, like RunOnceEffect.
 */
@Composable
fun ExposureEffect(onExposure: () -> Unit) {
    if (!LocalFlag.current) {
        LaunchedEffect(Unit) { onExposure() }
    }
}
