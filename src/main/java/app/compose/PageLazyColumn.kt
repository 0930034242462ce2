/*
 * Shows a paged list as a LazyColumn bound to a PageListState: the caller's items come first, then
 * a single footer whose text follows the state's loadState. After the list is declared, the
 * state's own ListenerState composable runs. When a load fails, tapping the footer sets loadState
 * to Loading and calls loadNextPage in a coroutine scope owned by this composable. Small helpers
 * derive item keys and content types and expose whether a scrollable is being scrolled.
 */
package app.compose

import androidx.compose.foundation.gestures.FlingBehavior
import androidx.compose.foundation.gestures.ScrollableDefaults
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.launch

@Composable
fun <T : Any> PageLazyColumn(
    pageListState: PageListState<T>,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    reverseLayout: Boolean = false,
    verticalArrangement: Arrangement.Vertical = if (!reverseLayout) Arrangement.Top else Arrangement.Bottom,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    flingBehavior: FlingBehavior = ScrollableDefaults.flingBehavior(),
    content: LazyListScope.() -> Unit
) {
    // The scope belongs to this composition, so a retry load still running is cancelled when the
    // list leaves the screen.
    val scope = rememberCoroutineScope()

    // Uses the state's lazyListState, so the scroll position lives with the paging state and not
    // inside this composable.
    LazyColumn(
        modifier = modifier,
        state = pageListState.lazyListState,
        contentPadding = contentPadding,
        reverseLayout = reverseLayout,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = horizontalAlignment,
        flingBehavior = flingBehavior
    ) {
        content.invoke(this)
        // Footer item showing the paging load state
        item {
            // Complete and null draw nothing, but the footer item still exists as the last entry
            // of the list.
            when (pageListState.loadState) {
                LoadStatus.Loading -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(text = "正在加载中...", color = ColorPalette.color12, fontSize = 12.sp)
                    }
                }

                LoadStatus.Failure -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(text = "加载失败，请点我重试", modifier = Modifier.singleClick {
                            // Setting Loading first replaces the clickable failure text with the
                            // loading text at once, so further taps can't start a second request
                            // from this footer.
                            pageListState.loadState = LoadStatus.Loading
                            scope.launch {
                                pageListState.loadNextPage()
                            }
                        }, color = ColorPalette.color12, fontSize = 12.sp)
                    }
                }

                LoadStatus.Complete -> {}
                LoadStatus.End -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp), contentAlignment = Alignment.Center
                    ) {
                        Text(text = "没有更多数据", color = ColorPalette.color12, fontSize = 12.sp)
                    }
                }

                null -> {}
            }
        }
    }
    pageListState.ListenerState()

}
/**
 * Items of the same runtime class share a content type, which lets the list reuse their layouts;
 * index is ignored.
 */
fun <T:KeyedItem>contentType(index:Int, item:T): Any = item.javaClass.name
fun <T:KeyedItem> itemKey(index:Int, item:T) = item.getKey(index)

@Composable
fun rememberScrollStatus(state: ScrollableState): State<Boolean> {
    // Remembered, so every recomposition returns the same State object that the collector below
    // writes into.
    val scrolling = remember { mutableStateOf(false) }
    // Keyed on Unit, so this collector starts once and keeps running for as long as the composable
    // stays composed.
    LaunchedEffect(Unit) {
        snapshotFlow { state.isScrollInProgress }.collect {
            scrolling.value = it
        }
    }
    return scrolling
}
