/*
 * Keeps a paged list for Compose: items, the current and next page, and a load status, all in
 * snapshot state, filled page by page through the loadData lambda. ListenerState must be in the
 * composition for loading to happen on its own: one effect watches the scroll position and calls
 * refresh or loadNextPage while shouldLoadMore holds, and another effect performs the scroll
 * requests that refresh emits. A mutex runs page loads one at a time. Placeholder copies fill the
 * list until the first load attempt ends.
 */
package app.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import app.network.ApiResponse
import com.prisavex.online.base.PageListBean
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ui.base.CachedValueHolder

class PageListState<T : Any>(
    val startPage: Int = 1,
    val lazyListState: LazyListState = LazyListState(),
    val isVisibleWithoutMoreData: Boolean = true,
    val isAutoLoadFirstPage: Boolean = true,
    val loadData: suspend (Int) -> ApiResponse<PageListBean<T>>,
    val loadFinish: (ApiResponse<PageListBean<T>>, PageListState<T>) -> Unit = { _, _ -> },
    val preloadData: ((T) -> Unit)? = null,
    placeholderData: T? = null,
    placeholderCount: Int = 8
) {
    // True while the placeholder copies fill items; cleared after the first load attempt, whether
    // it succeeded or failed.
    private var hasPlaceholder = false

    val items = mutableStateListOf<T>()
    var result by mutableStateOf<ApiResponse<PageListBean<T>>?>(null)
    var currentPage by mutableStateOf(startPage)
    // Set to -1 after the last page; equal to startPage when the next load must be a refresh that
    // replaces the items.
    var nextPage by mutableStateOf(startPage)
    // Only Complete lets scrolling start another load; null and End stop it, and so does Failure
    // until a refresh.
    var loadState by mutableStateOf<LoadStatus?>(LoadStatus.Complete)
    private val mutex = Mutex()
    // With no replay or buffer, a request emitted while no collector is active is dropped.
    private val scrollRequests = MutableSharedFlow<Pair<Int, Boolean>>()
    init {
        if (placeholderData != null && placeholderCount > 0) {
            for (i in 0 until placeholderCount) {
                items.add(placeholderData)
            }
            hasPlaceholder = true
        }
    }

    @Composable
    fun ListenerState() {
        LaunchedEffect(this) {
            snapshotFlow { shouldLoadMore(lazyListState) }
                .filter { it }
                .collect {
                    // Loops so that a short page which still leaves the end of the list in view
                    // loads again without waiting for another scroll.
                    while (shouldLoadMore(lazyListState)){
                        loadState = LoadStatus.Loading
                        // With placeholders and isAutoLoadFirstPage, this branch loads the first
                        // page.
                        if (nextPage == startPage) {
                            refresh()
                        } else {
                            loadNextPage()
                        }
                        delay(100)
                    }
                }
        }
        LaunchedEffect(this) {
            scrollRequests.collect {
                //延迟动画滚动到对应的item
                delay(100)
                if (it.second) {
                    lazyListState.animateScrollToItem(it.first)
                } else
                    lazyListState.scrollToItem(it.first)
            }
        }
    }

    // Near the end of the list while idle, or placeholders shown and the first page should load automatically
    private fun shouldLoadMore(state: LazyListState): Boolean =
            (
                    items.isNotEmpty()
                            && !hasPlaceholder
                            && state.firstVisibleItemIndex + state.layoutInfo.visibleItemsInfo.size
                            >= items.size - state.layoutInfo.visibleItemsInfo.size / 2
                            && loadState == LoadStatus.Complete
                    ) || (hasPlaceholder && isAutoLoadFirstPage)

    private fun loadNext() {
        loadState = LoadStatus.Complete
    }

    private fun markEnd() {
        // null hides the footer entirely.
        loadState = if (!isVisibleWithoutMoreData || items.isEmpty()) null else LoadStatus.End
    }

    private fun markFailure() {
        // A failure on the first page leaves no status; a later page shows Failure.
        loadState = if (nextPage > startPage) LoadStatus.Failure else null
    }

    suspend fun loadNextPage() {
        loadDataInternal(nextPage)
    }

    private fun preloadItems(list: List<T>) {
        if (preloadData == null) return
        list.forEach {
            // Only items that implement CachedValueHolder are handed to preloadData.
            if (it is CachedValueHolder) {
                preloadData.invoke(it)
            }
        }
    }

    suspend fun refresh(
        isAutoScrollTop: Boolean = true,
        scrollItem: Int = 0,
        isAnimScroll: Boolean = false
    ) {
        // null blocks scroll-triggered loads while the refresh runs.
        loadState = null
        nextPage = startPage
        loadDataInternal(startPage)
        if (!isAutoScrollTop) return
        scrollRequests.emit(Pair(scrollItem, isAnimScroll))
    }

    private suspend fun loadDataInternal(reqPage: Int) {
        // Refresh and loadNextPage share this lock, so responses cannot interleave or append out
        // of order.
        mutex.withLock {
            // a page below startPage means there is nothing more to load
            if (reqPage < startPage) {
                // Reached when nextPage is -1 after the last page.
                markEnd()
                return
            }
            val res = loadData(reqPage)
            if (res.isSuccess){
                val bean = res.data()
                currentPage = reqPage
                if (currentPage == startPage) {
                    // Cleared only after a successful first-page response, so a failed refresh
                    // keeps the old items.
                    items.clear()
                }
                bean.items?.let { list ->
                    preloadItems(list)
                    items.addAll(list)
                }
                // Example: startPage 1 and pageCount 3; after page 3 loads, nextPage becomes -1.
                if (currentPage >= bean.pageCount) {
                    nextPage = -1
                    markEnd()
                } else {
                    nextPage = currentPage + 1
                    loadNext()
                }
            }
            if (!res.isSuccess){
                markFailure()
            }
            result = res
            loadFinish(res, this@PageListState)
            this@PageListState.hasPlaceholder = false
        }
    }

}
