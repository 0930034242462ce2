/*
 * Two composables wrap content with pull-to-refresh, each drawing its indicator in
 * ColorPalette.color68: KFRefreshLayout uses accompanist SwipeRefresh with a SwipeRefreshState the
 * caller may own, and PullRefreshLayout uses Material pullRefresh with a flag it remembers itself.
 * In both, a refresh gesture launches a coroutine that sets the refreshing flag, runs onRefresh,
 * pads the run to at least 500 ms, and clears the flag in invokeOnCompletion. RefreshLayout only
 * forwards to KFRefreshLayout.
 */
package app.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshDefaults
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Passing your own state lets the caller read isRefreshing; the default state is remembered per
 * call site, so it survives recomposition.
 */
@Composable

fun KFRefreshLayout(
    onRefresh: SuspendTask,
    modifier: Modifier = Modifier,
    state: SwipeRefreshState = remember {
        SwipeRefreshState(false)
    },
    enabled: Boolean = true,
    // 刷新指示器的大小
    indicatorSize: Dp = 24.dp,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) {

    val scope = rememberCoroutineScope()

    // The pull distance needed to trigger grows with the indicator, so the default 24.dp gives
    // 80.dp.
    val threshold = 56.dp + indicatorSize
    SwipeRefresh(
        state,
        {
            // rememberCoroutineScope ties this job to the composition, so leaving the screen
            // cancels the refresh.
            scope.launch {
                state.isRefreshing = true

                // 记录当前时间
                val currentTime = System.currentTimeMillis()
                onRefresh.run()
                // 计算实际花费的时间
                val endTime = System.currentTimeMillis()
                // 刷新状态至少保持 500 毫秒
                val minWaitTime = 500
                // A task taking 120 ms leaves 380 ms to wait; one taking 700 ms gives -200, so
                // there is no delay.
                val remainingTime = minWaitTime - (endTime - currentTime)
                if(remainingTime > 0 ) {
                    // 如果还有剩余时间，等待剩余时间
                    delay(remainingTime) // 挂起直到剩余时间结束
                }
            }.invokeOnCompletion {
                // The completion handler also runs when the job fails or is cancelled, so the
                // spinner is not left on.
                state.isRefreshing = false
            }
        },
        modifier = modifier,
        swipeEnabled = enabled,
        refreshTriggerDistance = threshold,
        indicatorPadding = contentPadding,
        indicator = { s, refreshTrigger ->
            SwipeRefreshIndicator(
                s,
                refreshTrigger,
                contentColor = ColorPalette.color68,
                refreshingOffset = indicatorSize
            )
        },
        content = content
    )
}

/** [KFRefreshLayout] under its other name; [indicatorPadding] is its contentPadding. */
@Composable
fun RefreshLayout(
    onRefresh: SuspendTask,
    modifier: Modifier = Modifier,
    state: SwipeRefreshState = remember { SwipeRefreshState(false) },
    indicatorPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) = KFRefreshLayout(onRefresh, modifier, state, contentPadding = indicatorPadding, content = content)

/**
 * The refreshing parameter only seeds the remembered flag; later changes to it are ignored.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PullRefreshLayout(
    refreshing:Boolean = false,
    enabled : Boolean = true,
    threshold : Dp = PullRefreshDefaults.RefreshingOffset,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onRefresh: SuspendTask,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
){
    val scope = rememberCoroutineScope()
    val isRefreshing = remember {
        mutableStateOf(refreshing)
    }

    // 下拉刷新
    val pullState =
        rememberPullRefreshState(
            refreshing = isRefreshing.value,
            refreshThreshold = 24.dp + threshold,
            refreshingOffset = threshold,
            onRefresh = {
                scope.launch {
                    // The flag is set inside the coroutine, so the indicator turns on once the
                    // launched job starts running.
                    isRefreshing.value = true

                    // 记录当前时间
                    val currentTime = System.currentTimeMillis()
                    onRefresh.run()
                    // 计算实际花费的时间
                    val endTime = System.currentTimeMillis()
                    // 刷新状态至少保持 500 毫秒
                    val minWaitTime = 500
                    val remainingTime = minWaitTime - (endTime - currentTime)
                    if(remainingTime > 0 ) {
                        // 如果还有剩余时间，等待剩余时间
                        delay(remainingTime) // 挂起直到剩余时间结束
                    }
                }.invokeOnCompletion {
                    // This mirrors the other layout and clears the flag on success, failure or
                    // cancellation alike.
                    isRefreshing.value = false
                }
            },
        )
    // clipToBounds hides the indicator while it sits above the top edge before a pull.
    Box(modifier = modifier.clipToBounds().pullRefresh(pullState,enabled = enabled)) {
        content()
        // The indicator is declared after the content, so it is drawn on top of it, padded by
        // contentPadding and centred at the top.
        PullRefreshIndicator(
            refreshing = isRefreshing.value,
            state = pullState,
            contentColor = ColorPalette.color68,
            modifier = Modifier
                .padding(contentPadding)
                .align(Alignment.TopCenter)
        )
    }
}
