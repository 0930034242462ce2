package app.compose

import androidx.compose.runtime.Composable
import z.j_2

/**
 * Subtypes only choose which receiver lambda is stored in content.
 */
sealed class PageContent(val content: @Composable j_2.() -> Unit) {

    object EmptyContent : PageContent(ButtonShowcase.emptyReceiverLambda)

    class DefaultContent(content: @Composable j_2.() -> Unit = ButtonShowcase.nullReceiverLambda) : PageContent(content)

    class ComposedContent(content: @Composable j_2.() -> Unit) : PageContent(content)

    /**
     * The placeholder closure captures retry and invokes it from the rendered UI.
     */
    class RetryContent(
        retry: () -> Unit
    ) : PageContent(
        content = {
            NetworkErrorPlaceholder(retry)
        }
    )
}
