/*
 * Holds one reusable composable column body that shows the empty-data placeholder with a
 * removed-content notice.
 */
package app.house.detail

import androidx.compose.runtime.Composable
import app.compose.EmptyDataPlaceholder
import androidx.compose.foundation.layout.ColumnScope

internal object ComposableSingletons {
    val composableContent: @Composable ColumnScope.() -> Unit = {
        EmptyDataPlaceholder(tips = "内容已下架")
    }
}
