/*
 * Provides a ColumnScope composable showing the shared empty-data placeholder with an off-shelf
 * message, so it can only be invoked inside a Column.
 */
package app.newhouse.detail2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.compose.EmptyDataPlaceholder

//下架占位
object OffShelfPlaceholder {
    val content: @Composable ColumnScope.() -> Unit = {
        EmptyDataPlaceholder("内容已下架")
    }
}
