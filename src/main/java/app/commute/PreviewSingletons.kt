package app.commute

import androidx.compose.runtime.Composable

/**
 * One shared lambda, created once when the object is first accessed.
 */
object PreviewSingletons {
    /**
     * Shows the commute address card with its default modifier.
     */
    val previewLambda: @Composable() (() -> Unit) = {
        CommuteAddressCard()
    }
}
