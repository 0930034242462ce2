package ask.label

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import ui.base.PlaceholderRes
import app.compose.EmptyDataPlaceholder

class EmptyPageHolder {
    /**
     * Every instance shares the one companion lambda, so the empty placeholder is always the same.
     */
    val emptyPageContent: @Composable ColumnScope.() -> Unit = emptyContent
    companion object {
        val emptyContent: @Composable ColumnScope.() -> Unit = {
            EmptyDataPlaceholder("空空如也", PlaceholderRes.EMPTY)
        }
        // Declared after emptyContent: the instance reads it while the companion initialises.
        val instance = EmptyPageHolder()
    }
}
