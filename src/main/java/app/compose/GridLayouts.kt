/*
 * Lays out a list as a grid of equal-width cells. The list is split into rows of `columns` items,
 * and each row becomes a Row of Boxes with weight 1. A short last row is padded with weighted
 * Spacers so its cells match the full rows. spacedRowGrid also adds fixed gaps between rows and
 * cells, and passes a column index to content.
 */
package app.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun <T> fixedRowGrid(
    columns: Int,
    data: List<T>,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.(T) -> Unit
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    // chunked throws when columns is not positive; with 7 items and 3 columns the rows hold 3, 3
    // and 1 items.
    val chunks = data.chunked(columns)
    chunks.forEach { rowData ->
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            rowData.forEach {
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                    propagateMinConstraints = false
                ) {
                    content(it)
                }
            }
            // Empty cells keep the last row aligned with the full ones
            repeat(columns - rowData.size) {
                // With 3 columns and 1 item left, two weighted Spacers fill the rest, so that item
                // keeps a third of the width.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
fun <T> spacedRowGrid(
    columns: Int,
    data: List<T>,
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    content: @Composable BoxScope.(index: Int, item: T) -> Unit
) = Column(
    modifier = modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
) {
    val chunks = data.chunked(columns)
    chunks.forEachIndexed { rowIndex, rowData ->
        if (rowIndex != 0) {
            // Gaps go only between rows, none above the first.
            Spacer(Modifier.height(verticalSpacing))
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            rowData.forEachIndexed { columnIndex, it ->
                if (columnIndex != 0) {
                    Spacer(Modifier.width(horizontalSpacing))
                }
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                    propagateMinConstraints = false
                ) {
                    // The index given is the column within the row, not the item's position in
                    // data.
                    content(columnIndex, it)
                }
            }
            // Empty cells keep the last row aligned with the full ones
            repeat(columns - rowData.size) {
                // Each padding cell repeats the gap a real cell would have, so padded and full
                // rows share the same total fixed width.
                Spacer(Modifier.width(horizontalSpacing))
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
