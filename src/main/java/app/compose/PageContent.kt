/*
 * A sealed set of page variants, each holding a ColumnScope composable to render. EmptyContent and
 * DefaultContent take their default lambdas from ButtonShowcase.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

sealed class PageContent(val content: @Composable ColumnScope.() -> Unit) {

    object EmptyContent : PageContent(ButtonShowcase.emptyReceiverLambda)

    class DefaultContent(content: @Composable ColumnScope.() -> Unit = ButtonShowcase.nullReceiverLambda) : PageContent(content)

    class ComposedContent(content: @Composable ColumnScope.() -> Unit) : PageContent(content)

    /**
     * The retry callback is passed unchanged to NetworkErrorPlaceholder.
     */
    class RetryContent(
        retry: () -> Unit
    ) : PageContent(
        content = {
            NetworkErrorPlaceholder(retry)
        }
    )
}
