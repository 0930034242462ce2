/*
 * Holds two composable lambdas; content always returns previewContent, whose body draws nothing.
 */
package residence.view

import androidx.compose.runtime.Composable

object EmptyComposables{

    val emptyContent: @Composable () -> Unit = { EmptyIconContent.EmptyIcon() }
    val previewContent: @Composable () -> Unit = { EmptyPreviewContent.Preview() }

    val content: @Composable () -> Unit
            get() = previewContent
}
