/*
 * Exposes ComposableCacheContent.Content, a 24 dp spacer, as a stored composable lambda.
 */
package residence.view

import androidx.compose.runtime.Composable

object ComposableCache{
    val content: @Composable () -> Unit = { ComposableCacheContent.Content() }
}
