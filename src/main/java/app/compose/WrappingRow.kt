package app.compose

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

/**
 * A Row-like layout that wraps its children onto further lines when they don't fit the width.
 *
 * Usage:
 * ```kotlin
 * WrappingRow(modifier = ..., horizontalSpacing = Dp(8f), verticalSpacing = Dp(8f)) {
 *     Text("A")
 *     Text("B")
 *     Text("L")
 * }
 * ```
 *
 * Backed by SubcomposeLayout so it can measure and place children as they wrap.
 *
 * Callbacks:
 * - onLineChanged(hasOverflow, lineCount): invoked each layout pass with whether some children
 *   were left out because they would exceed [maxLines], and how many lines are used.
 */
@Composable
public fun WrappingRow(
    modifier: Modifier = Modifier,
    horizontalSpacing: Dp = 0.dp,
    verticalSpacing: Dp = 0.dp,
    onLineChanged: (Boolean, Int) -> Unit = { _, _ -> },
    maxLines: Int = Int.MAX_VALUE,
    content: @Composable () -> Unit,
) {
    SubcomposeLayout(
        modifier = modifier.fillMaxWidth().wrapContentHeight()
    ) { constraints ->
        val maxWidth = constraints.maxWidth

        // Subcompose all children
        val composables = subcompose("content", content)
        // Filled in the placement pass with exactly one entry per placeable, so indexes in the two
        // lists match.
        val position = ArrayList<IntOffset>()

        // Measure children up to maxLines lines
        val placeables = ArrayList<Placeable>()
        var currentWidth = 0
        var line = 1

        for (composable in composables) {
            val measured = composable.measure(constraints.copy(minWidth = 0))
            // Spacing goes only between children on a line, never before the first one.
            if (currentWidth > 0) currentWidth += horizontalSpacing.roundToPx()
            currentWidth += measured.width

            var placeable: Placeable? = measured

            // Once a child is left out, the running width is not reset and stays over the limit,
            // so every later child is left out too.
            if (line <= maxLines) {
                if (currentWidth > maxWidth) {
                    val nextLine = line + 1
                    if (nextLine <= maxLines) {
                        currentWidth = measured.width
                        line = nextLine
                    } else {
                        placeable = null
                    }
                }
            } else {
                placeable = null
            }

            if (placeable != null) {
                placeables.add(placeable)
            }
        }

        // True when any child was dropped; with maxLines below 1 every child is dropped.
        val hasSecond = placeables.size < composables.size
        onLineChanged(hasSecond, line)

        // Every row uses the tallest kept child's height, so rows sit at even steps; no content
        // gives a height of 0.
        val lineHeight = placeables.maxOfOrNull { it.height } ?: 0

        // Position children, starting a new line whenever the next child would overflow
        val hSpacing = horizontalSpacing.roundToPx()
        var row = 1
        var x = 0

        for (placeable in placeables) {
            if (x > 0) x += hSpacing

            val lineWidth = placeable.width + x

            // Uses the same wrap test as the measuring loop, so rows here follow the line count
            // reported above.
            if (lineWidth > maxWidth) {
                row++
                position.add(IntOffset(0, (verticalSpacing.roundToPx() + lineHeight) * (row - 1)))
                x = placeable.width
                // Skips the update below because x already holds the width of the first child on
                // the new row.
                continue
            }
            position.add(IntOffset(x, (verticalSpacing.roundToPx() + lineHeight) * (row - 1)))

            x = lineWidth
        }

        // Three rows of height 40 with 8 px spacing give 40*3 + 8*2 = 136, matching the last row's
        // offset of 96 plus 40.
        layout(maxWidth, lineHeight * row + verticalSpacing.roundToPx() * (row - 1)) {
            placeables.forEachIndexed { index, placeable ->
                placeable.place(position[index])
            }
        }
    }
}
