/*
 * Holds a ColumnScope composable lambda that shows EmptyDataPlaceholder with the content-removed
 * text.
 */
package residence.detail.sale

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import app.compose.EmptyDataPlaceholder

internal object UnlistedPreviews {
    val unlistedContent: @Composable ColumnScope.() -> Unit =
        { EmptyDataPlaceholder("内容已下架") }
}
