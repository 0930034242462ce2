/*
 * Shows the new-house tab of the home list. It loads pages of new-house beans from NewHouseRepo
 * and logs exposure for each page that loads successfully. Each bean is rendered as a ProductCard,
 * with a thin divider between cards. PageListState calls loadData with the page number, and that
 * state drives both the rows and the inherited status and refresh handling. Tapping a card opens
 * the detail page and records click tracking, with taps too close together ignored.
 */
package app.home.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import kotlinx.coroutines.CoroutineScope
import app.compose.AppColors
import app.compose.CardShape
import app.compose.PageListState
import app.compose.contentType
import app.util.resolve
import repository.NewHouseRepo
import app.auction.NewHouseItemData
import app.auction.ProductCard
import app.network.ApiResponse
import app.analytics.HomeHouseListEvent
import app.state.EventTracker.HomeTracker
import app.state.EventTracker.HouseClickTracker
import navigation.Navigator

class HomeListNewHousePage(
    scope: CoroutineScope
) : AbsHomeListSubPager<NewHouseDetailBean>(scope) {

    /**
     * Resolved on first use rather than at construction.
     */
    private val repo: NewHouseRepo by lazy {
        resolve(NewHouseRepo::class, null)
    }

    /**
     * Combines the raw repo response with its records into a Response. On failure or missing data,
     * the records fall back to a default-constructed PageListBean, so the list state always
     * receives a page object.
     */
    suspend fun loadData(page: Int): ApiResponse<PageListBean<NewHouseDetailBean>> {
        val resp = repo.list(page = page)
        if (resp.isSuccess) {
            val response = resp.data()
            // Exposure is tracked only for successful loads, and a null items list is tracked as
            // an empty list.
            HomeTracker.trackNewHouseRecommendExposure(response.records.items ?: emptyList())
        }
        val records = resp.dataOrNull()?.records ?: PageListBean()
        return Response(resp, records)
    }

    override fun LazyListScope.populatePageContent() {
        // Each row gets a content type, so the lazy list can reuse compositions between rows of
        // the same type.
        itemsIndexed(items = pageListState.items, contentType = { index, bean ->
            contentType(index, bean)
        }) { i, bean ->
            Column {
                // Divider between consecutive items
                if (i != 0) {
                    Spacer(
                        Modifier
                            .padding(horizontal = 20.dp)
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(AppColors.divider)
                    )
                }
                ProductCard(
                    data = NewHouseItemData.fromDetail(bean),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .background(AppColors.cardBackground, CardShape)
                        .composed {
                            // composed gives every card its own remembered timestamp, so the
                            // debounce applies per card and is not shared across the list. Because
                            // the timestamp starts at 0, the first tap always passes.
                            var lastClick by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null
                            ) {
                                // Ignores clicks within 500 ms of the previous one
                                val now = System.currentTimeMillis()
                                // For example, with lastClick at 10,000, a tap at 10,400 gives 400
                                // and is dropped, while a tap at 10,600 gives 600 and navigates.
                                if (now - lastClick > 500) {
                                    Navigator.navigate(
                                        NewHouseDetailPage::class,
                                        NewHouseDetailArgs(bean.model.id, bean)
                                    )
                                    HomeHouseListEvent(HouseTypeEnum.NEWHOUSE)
                                    HouseClickTracker.trackHouseClickMap(
                                        bean.fmtLogParams.apply {
                                            this["moduleName"] = "首页房源推荐"
                                        }
                                    )
                                    // The timestamp updates only for accepted taps, so the 500 ms
                                    // window counts from the last navigation, not the last tap.
                                    lastClick = now
                                }
                            }
                        }
                        .padding(12.dp)
                )
            }
        }
    }

    /**
     * The lambda forwards the requested page number to loadData above.
     */
    override val pageListState: PageListState<NewHouseDetailBean> =
        PageListState(
            loadData = { loadData(it) }, placeholderData = NewHouseDetailBean.placeholder
        )
}
