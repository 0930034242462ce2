/*
 * Shows a pull-to-refresh, paged list of ask items, followed by a hot-labels block when the view
 * model holds any labels. AskScreen supplies pages by passing each request to
 * AskHomeViewModel.loadPage, and render draws whatever items pageListState currently holds, using
 * the inherited pageListState and pager. A pull gesture restarts paging. Tapping a row opens the
 * ask detail page and creates an AskDetailEvent, with rapid repeat taps on the same row ignored.
 */
package app.ask

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.analytics.AskDetailEvent
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.PageLazyColumn
import app.compose.PullRefreshLayout
import app.network.ApiResponse
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.AskDetailPage
import com.prisavex.online.data.bean.ask.AskBean
import navigation.Navigator

internal class AskScreen(
    val viewModel: AskHomeViewModel
) : AskSubPager(viewModel) {

    override suspend fun loadPage(page: Int): ApiResponse<PageListBean<AskBean>> {
        // The page number is passed through unchanged and the response is returned as is, with no
        // caching or mapping.
        return viewModel.loadPage(page)
    }


    @Composable
    override fun render() {
        PullRefreshLayout(
            onRefresh = {
                pageListState.refresh()
            },
            modifier = Modifier.fillMaxSize()
        ) {
            HandleStateContent(pager) {


                val list = pageListState.items
                PageLazyColumn(pageListState, Modifier) {

                    // Separators go only between rows: with 3 items, index 0 gets none and indexes
                    // 1 and 2 each get one, so 2 spacers.
                    itemsIndexed(list) { index, ask ->
                        if (index != 0) {
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .background(color = ColorPalette.color29))
                        }
                        // Because clickable comes before padding in the chain, the whole padded
                        // area of the row responds to taps.
                        renderEssence(
                            uiState = AskListItemUIState.fromAskBean(ask),
                            modifier = Modifier
                                .fillMaxWidth()
                                .composed {
                                    // lastClick starts at 0, so the first tap always passes the
                                    // check. It is a local var captured by onClick, not Compose
                                    // state, so updating it never triggers recomposition.
                                    var lastClick = remember {
                                        0L
                                    }
                                    clickable(
                                        interactionSource = remember {
                                            // With indication set to null, a tap shows no visual
                                            // feedback.
                                            MutableInteractionSource()
                                        },
                                        indication = null,
                                        enabled = true,
                                        onClickLabel = null,
                                        role = null,
                                        onClick = {
                                            val curClick = System.currentTimeMillis()
                                            // ignore clicks within 500 ms of the previous one
                                            if (curClick - lastClick > 500) {
                                                // lastClick changes only on accepted taps. For
                                                // example, a tap at 1000 navigates, one at 1400 is
                                                // ignored (400 ms), and one at 1600 navigates (600
                                                // ms after 1000).
                                                Navigator.navigate(page = AskDetailPage::class,
                                                    AskDetailArgs(ask))
                                                // The event is created after navigation and is given
                                                // a fixed label string.
                                                AskDetailEvent("最新")
                                                lastClick = curClick
                                            }
                                        }
                                    )
                                }
                                .padding(19.dp)
                        )
                    }
                    // Labels become one extra lazy item after all ask rows, with its own top
                    // spacer. That spacer is present even when the list is empty.
                    if (viewModel.labelList.isNotEmpty()){
                        item {
                            Spacer(modifier = Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .background(color = ColorPalette.color29))
                            // hotLabels receives the whole view model as its uiState.
                            hotLabels(
                                uiState = viewModel,
                                modifier = Modifier
                                    .background(color = ColorPalette.color90)
                                    .padding(horizontal = 19.dp, vertical = 23.dp)
                            )
                        }

                    }
                }
            }
        }
    }
}
