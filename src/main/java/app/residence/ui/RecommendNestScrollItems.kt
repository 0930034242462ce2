/*
 * Holds composable lambdas for a nested-scroll recommendation area: a column body that shows the
 * agent list, a lazy-list item with the empty-search tip, and a bold section title item.
 */
package app.residence.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.search.ui.emptySearchTip

// Content of the NestScrollColumn
val recommendNestScrollContent: @Composable ColumnScope.() -> Unit = {
    AgentListContent()
}

/**
 * Lazy-list item that shows the empty-search tip reused from the search UI.
 */
val recommendNestScrollItemContent: @Composable LazyItemScope.() -> Unit = {
    emptySearchTip()
}

/**
 * Bold 18sp fixed title, inset 20dp from the start and 10dp from the top, drawn in the palette
 * title color.
 */
val recommendNestScrollSectionTitle: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "为你推荐",
        modifier = Modifier
            .padding(start = 20.dp, top = 10.dp),
        color = ColorPalette.titleText,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}
