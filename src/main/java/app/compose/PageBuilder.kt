/*
 * Declares the builder DSL used to configure a status page: pages shown under a condition, loading
 * and empty conditions, a retry action and default content.
 */
package app.compose

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

interface PageBuilder {
    fun addPage(
        condition: () -> Boolean,
        pageContent: @Composable ColumnScope.() -> Unit
    )

    fun setLoadingCondition(condition: () -> Boolean)

    fun setEmptyCondition(condition: () -> Boolean)

    fun setRetryAction(action: () -> Unit)

    fun setDefaultContent(pageBlock: @Composable ColumnScope.() -> Unit)
}
