/*
 * Holds two composable slots, preview and placeholder, that both draw nothing.
 */
package app.auction

import androidx.compose.runtime.Composable

internal object PreviewSlotHolder {

    val previewContent: @Composable () -> Unit = {
    }

    val placeholderContent: @Composable () -> Unit = {
    }

}
