/*
 * Shows one ask category as a paged list with pull-to-refresh: a header card of the category's
 * child categories, then the category's ask items, each preceded by an 8dp spacer. Pages are
 * fetched through the view model for this category. A successful first-page result sets a Compose
 * state flag that reveals the header, so the card appears only after page 1 has loaded. Tapping a
 * child category opens the label page, and tapping an item opens its detail page and logs an
 * analytics event.
 */
package app.ask

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.analytics.AskDetailEvent
import app.compose.ColorPalette
import app.compose.KFRefreshLayout
import app.compose.PageLazyColumn
import app.compose.PageListState
import app.compose.HandleStateContent
import app.compose.singleClick
import app.network.ApiResponse
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.AskDetailPage
import com.prisavex.online.data.activity.AskLabelArgs
import com.prisavex.online.data.activity.AskLabelPage
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskTypeBean
import navigation.Navigator

class AskTypePage(private val typeBean: AskTypeBean, val viewModel: AskHomeViewModel) : AskSubPager(viewModel){
    /**
     * Held in Compose state so that setting it in onPageResult recomposes render and inserts the
     * header item. It starts false and no shown code resets it, so a later failed refresh still
     * keeps the header.
     */
    private var firstPageLoaded by mutableStateOf(false)

    @Composable
    override fun render() {
        // Pull-to-refresh hands off to pageListState.refresh().
        KFRefreshLayout(onRefresh = {
            pageListState.refresh()
        }, modifier = Modifier.fillMaxSize()){
            HandleStateContent(loadState) {
                PageLazyColumn(
                    pageListState = pageListState,
                    modifier = Modifier.fillMaxSize()
                ){
                    if (firstPageLoaded){
                        item {
                            // getOrNull yields null when childCategoryModels is null or the index
                            // is out of range, so AskLabelArgs gets null rather than throwing.
                            replyCard(
                                uiState = AskTypeUIState.fromAskTypeBean(typeBean),
                                modifier = Modifier
                                    .padding(horizontal = 19.dp, vertical = 15.dp),
                                onClick = { index ->
                                    Navigator.navigate(
                                        AskLabelPage::class,
                                        AskLabelArgs(typeBean.childCategoryModels?.getOrNull(index))
                                    )
                                }
                            )
                        }
                    }
                    // A spacer precedes every item, including the first, so a gap also separates
                    // the header card from the first item.
                    items(pageListState.items){ bean ->
                        Spacer(
                            Modifier
                                .fillMaxWidth()
                                .height(8.dp)
                                .background(ColorPalette.color29)
                        )
                        renderEssence(
                            uiState = AskListItemUIState.fromAskBean(bean),
                            Modifier
                                .fillMaxWidth()
                                .singleClick {
                                    // Navigation runs before the analytics event is created.
                                    Navigator.navigate(AskDetailPage::class, AskDetailArgs(bean))
                                    AskDetailEvent("一级分类页")
                                }
                                .padding(19.dp)
                        )
                    }
                }
            }
        }
    }

    override suspend fun loadPage(page: Int): ApiResponse<PageListBean<AskBean>> {
        // Passing typeBean scopes every page request to this category.
        return viewModel.loadAskPage(page, typeBean)
    }

    override fun onPageResult(response: ApiResponse<PageListBean<AskBean>>, state: PageListState<AskBean>) {
        // Both conditions must hold. A success on page 2 or a failure on page 1 leaves the flag
        // unchanged.
        if (response.isSuccess && state.currentPage == 1){
            firstPageLoaded = true
        }
    }


}
