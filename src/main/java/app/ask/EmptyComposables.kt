/*
 * Shows an empty-data placeholder with a fixed text and the EMPTY image inside a column.
 * emptyLambda wraps EmptyPage so callers can pass it as column content.
 */
package app.ask

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.compose.EmptyDataPlaceholder
import ui.base.PlaceholderRes

object EmptyComposables {
    object EmptyPageLambda {
        @Composable
        fun EmptyPage(columnScope: ColumnScope) {
            columnScope.EmptyDataPlaceholder("空空如也", PlaceholderRes.EMPTY)
        }
    }

    val emptyLambda: @Composable ColumnScope.() -> Unit = {
        EmptyPageLambda.EmptyPage(this)
    }
}
