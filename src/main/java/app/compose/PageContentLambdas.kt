/*
 * Holds three empty composable lambdas, for list, placeholder and empty content, that draw
 * nothing.
 */
package app.compose

import androidx.compose.runtime.Composable

object PageContentLambdas {
    val listContent: @Composable (List<PageItem>) -> Unit = {}
    val placeholderContent: @Composable (List<PageItem>) -> Unit = {}
    val emptyContent: @Composable () -> Unit = {}
}
