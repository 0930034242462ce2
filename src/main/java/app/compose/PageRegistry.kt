/*
 * Collects page setup through the PageBuilder calls and stores each condition or piece of content
 * in a field for later lookup. findConditionalPage walks the pages added by addPage in insertion
 * order and returns the first one whose condition is true.
 */
package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.ColumnScope

class PageRegistry : PageBuilder {
    companion object {
        val FALLBACK_PAGE = PageContent.ComposedContent(ButtonShowcase.receiverSampleLambda)
        val DEFAULT_PAGE = PageContent.DefaultContent(ButtonShowcase.defaultReceiverLambda)
    }

    internal var initAction: (() -> Unit)? = null
    internal var visibleCondition: () -> Boolean = { false }
    /**
     * Keys are lambdas compared by identity, so adding the same lambda instance again replaces its
     * content but keeps its first position.
     */
    internal val conditionalPages: LinkedHashMap<() -> Boolean , PageContent> = LinkedHashMap()
    internal var defaultPage: PageContent = DEFAULT_PAGE
    internal var enabledCondition: () -> Boolean = { false }
    internal var skipCondition: () -> Boolean = { false }
    internal var fallbackPage: PageContent = FALLBACK_PAGE

    /**
     * Returns null when no pages are registered or none of them match.
     */
    fun findConditionalPage(): PageContent? = conditionalPages.entries
        .firstOrNull { (condition , _) -> condition() }
        ?.value

    override fun addPage(condition: () -> Boolean , pageContent: @Composable ColumnScope.() -> Unit) {
        conditionalPages[condition] = PageContent.ComposedContent(pageContent)
    }

    override fun setEmptyCondition(condition: () -> Boolean) {
        // setEmptyCondition writes skipCondition, which otherwise stays false.
        skipCondition = condition
    }

    override fun setDefaultContent(pageBlock: @Composable ColumnScope.() -> Unit) {
        fallbackPage = PageContent.ComposedContent(pageBlock)
    }

    override fun setLoadingCondition(condition: () -> Boolean) {
        enabledCondition = condition
    }

    override fun setRetryAction(block: () -> Unit) {
        initAction = block
    }
}
