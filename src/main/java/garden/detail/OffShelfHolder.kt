/*
 * Holds one shared composable lambda that shows an empty-data placeholder for removed content.
 */
package garden.detail

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.compose.EmptyDataPlaceholder

internal object OffShelfHolder {
    val content: @Composable ColumnScope.() -> Unit = {
        EmptyDataPlaceholder("内容已下架")
    }
}
