/*
 * Both slots render the same empty-data placeholder, with an identical label and
 * PlaceholderRes.EMPTY, inside a column scope.
 */
package app.ask.mine

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.compose.EmptyDataPlaceholder
import ui.base.PlaceholderRes

object EmptyPageComposables {
    val emptyPage: @Composable ColumnScope.() -> Unit = {
        EmptyDataPlaceholder("空空如也", PlaceholderRes.EMPTY)
    }

    val emptyPageAlt: @Composable ColumnScope.() -> Unit = {
        EmptyDataPlaceholder("空空如也", PlaceholderRes.EMPTY)
    }
}
