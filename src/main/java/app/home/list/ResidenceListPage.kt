/*
 * Shows the residences of one house type as a paged list on the home page and opens a residence's
 * detail screen when its card is tapped. PageListState fetches each page by calling loadData with
 * the page number. loadData asks the repository for that page, reports exposure when the request
 * succeeds, and wraps the records in a Response. populatePageContent draws the current items, each
 * under a divider, as a card. A tap on a card navigates to the detail screen and sends analytics
 * events, and repeat taps on the same card within 500 ms are ignored.
 */
package app.home.list

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.analytics.HomeHouseListEvent
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.ColorPalette
import app.compose.CardShape
import app.compose.PageListState
import app.compose.contentType
import app.network.ApiResponse
import app.state.EventTracker
import app.util.resolve
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceListResponse
import kotlinx.coroutines.CoroutineScope
import navigation.Navigator
import repository.ResidenceRepo

/**
 * bizType is fixed for the page's lifetime and is used for the repository query, the detail
 * navigation arguments and both analytics calls.
 */
class ResidenceListPage(private val bizType: HouseTypeEnum, scope: CoroutineScope) :
    AbsHomeListSubPager<ResidenceBean>(scope) {
    /**
     * Resolved lazily, so the lookup happens on the first loadData call rather than at
     * construction.
     */
    private val repository by lazy { resolve<ResidenceRepo>() }

    override val pageListState = PageListState<ResidenceBean>(
        loadData = ::loadData,
        placeholderData = ResidenceBean.placeholder
    )
    /**
     * Public read-only view of the same PageListState that the base class uses.
     */
    val pagingState: PageListState<ResidenceBean>
        get() = pageListState


    override fun LazyListScope.populatePageContent() {
        // Both the contentType lambda and the item lambda index into this one list, so they see
        // the same items for a given composition.
        val list = pagingState.items
        items(
            count = list.size,
            contentType = { index ->
                val contentItem = list[index]
                contentType(index, contentItem)
            }
        ) { index ->
            val bean = list[index]
            // A divider is drawn above every card except the first, so the list never starts with
            // a line.
            Column {
                //添加分割线
                if (index != 0) Spacer(
                    modifier = Modifier
                        .padding(horizontal = 20.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(ColorPalette.color89)
                )
                HouseCard(
                    ResidenceItemData.create(bean),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .background(ColorPalette.color90, CardShape)
                        .composed {
                            // 500ms 内的重复点击被忽略
                            var lastClick by remember { mutableStateOf(0L) }
                            // lastClick and the interaction source are remembered inside composed,
                            // so each card keeps its own tap time across recompositions.
                            val interactionSource = remember { MutableInteractionSource() }
                            // A null indication means the tap shows no ripple.
                            clickable(interactionSource, null) {
                                val currentTimeMillis = System.currentTimeMillis()
                                // Example: the first tap always passes, because lastClick starts
                                // at 0. If it lands at time T, a tap at T+300 is dropped and a tap
                                // at T+600 is handled.
                                if (currentTimeMillis - lastClick > 500) {
                                    Navigator.navResidenceDetail(
                                        ResidenceDetailArgs(
                                            bizType = bizType,
                                            id = bean.id,
                                            detail = bean,
                                        )
                                    )
                                    HomeHouseListEvent(bizType)
                                    //房源点击事件上报
                                    bean.fmtLogParams.apply {
                                        // Adds the moduleName entry to the bean's log parameter
                                        // map before the map goes to the click tracker.
                                        put("moduleName", "首页房源推荐")
                                    }.run {
                                        EventTracker.HouseClickTracker.trackHouseClickMap(this)
                                    }
                                    // Only accepted taps update lastClick, so dropped taps do not
                                    // extend the 500 ms window.
                                    lastClick = currentTimeMillis
                                }
                            }
                        }
                        .padding(12.dp)
                )
            }
        }
    }

    /**
     * 加载列表数据
     */
    suspend fun loadData(page: Int): ApiResponse<PageListBean<ResidenceBean>> {
        val result = repository.list(bizType, page)
        if (result.isSuccess()) {
            // Exposure is reported only on success, for the items of this page.
            EventTracker.HomeTracker.trackResidenceRecommendExposure(result.data().records.items)
        }
        // On failure or missing data, an empty PageListBean is returned with the original result
        // instead of a null.
        val data = result.dataOrNull()?.records ?: PageListBean()
        return Response(result, data)
    }
}
