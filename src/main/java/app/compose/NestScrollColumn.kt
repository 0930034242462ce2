/*
 * Builds a scrolling column whose header scrolls off before the body below it scrolls. Under the
 * header sits a section holding tabContent and a body, capped in height. A nested-scroll
 * connection on the body intercepts upward drags and spends them on the outer column until it
 * reaches maxValue. The outer position lives in NestScrollState, which callers can share to read
 * or drive it.
 */
package app.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun NestScrollColumn(
    state: NestScrollState = rememberNestScrollState(),
    header: @Composable ColumnScope.() -> Unit,
    headerHeight: Dp = 0.dp,
    tabContent: @Composable ColumnScope.() -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered without keys, so the connection keeps using the state it was first built with.
    val nestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(
                available: Offset,
                source: NestedScrollSource
            ): Offset {
                return when {
                    // Negative y is an upward drag; it is consumed only while the outer column
                    // still has room, and any other delta is left for the content.
                    available.y < 0 && state.scrollState.value < state.scrollState.maxValue -> { // Scroll down
                        // Scrolls the outer column here and reports only the part it consumed.
                        val consumed = state.scrollState.dispatchRawDelta(-available.y)
                        // Example: available.y = -30 with 10 px of room left scrolls 10, reports
                        // Offset(0, -10), and leaves -20 for the content.
                        Offset(0f, -consumed)
                    }
                    else -> Offset.Zero
                }
            }
        }
    }
    BoxWithConstraints(modifier) {
        Column(
            Modifier.verticalScroll(state.scrollState),
        ) {
            header()
            // Example: an 800 dp viewport and a 200 dp headerHeight cap this section at 600 dp, so
            // tabs and body fill the screen once the header is gone.
            Column(Modifier.sizeIn(maxHeight = this@BoxWithConstraints.maxHeight - headerHeight)) {
                tabContent()
                // weight(1f) gives the body the height tabContent leaves, and nestedScroll routes
                // only scrolls from inside content through the connection.
                Box(
                    Modifier
                        .weight(1f)
                        .nestedScroll(nestedScrollConnection),
                    contentAlignment = Alignment.TopStart,
                ) {
                    content()
                }
            }
        }
    }
}

/**
 * One NestScrollState, starting at offset 0, is kept while the caller stays in composition.
 */
@Composable
fun rememberNestScrollState() = remember { NestScrollState() }
