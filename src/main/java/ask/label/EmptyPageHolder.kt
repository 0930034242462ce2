package ask.label

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import ui.base.PlaceholderRes
import app.compose.StatePlaceholders

class EmptyPageHolder {
    /**
     * Every instance shares the one companion lambda, so the empty placeholder is always the same.
     */
    val emptyPageContent: @Composable ColumnScope.() -> Unit = emptyContent
    companion object {
        val instance = EmptyPageHolder()
        val emptyContent: @Composable ColumnScope.() -> Unit = {
            StatePlaceholders.EmptyDataPlaceholder(this, "空空如也", PlaceholderRes.Empty)
        }
    }
}
