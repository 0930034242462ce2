package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A non-lazy grid: [items] laid out in rows of [spanCount] equal-width cells, [horizontalSpacing]
 * between cells and [verticalSpacing] between rows. A short last row keeps its cells at the same
 * width as the full rows.
 */
@Composable
fun <T> VerticalGrid(
    spanCount: Int,
    items: List<T>,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    content: @Composable (index: Int, item: T) -> Unit,
) {
    Column(modifier, verticalArrangement = Arrangement.spacedBy(verticalSpacing)) {
        items.chunked(spanCount).forEachIndexed { row, cells ->
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(horizontalSpacing)) {
                cells.forEachIndexed { column, item ->
                    Box(Modifier.weight(1f)) { content(row * spanCount + column, item) }
                }
                repeat(spanCount - cells.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
