/*
 * Loads pages of rental residence listings for a Compose screen and exposes the results as
 * observable state. pageListState calls loadPage for each page. Before the first list request,
 * loadPage fetches the filter options. It then publishes whether there are other results or
 * recommendations. pagerFlow shows the empty state only when both the list and the recommendations
 * are empty, and it retries through refresh. refreshFilter copies the filter's current selection
 * into selectedTags before reloading, so the next loadPage sends those tags.
 */
package online.ui.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.auction.ResidenceItemData
import app.compose.NestScrollState
import app.compose.PageListHolder
import app.compose.PageListState
import app.network.ApiResponse
import app.network.EmptyResponse
import app.state.EventTracker
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.BaseFilterState
import house.filter.SecondaryFilterState
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import repository.ExpandRepo
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent
import kotlin.coroutines.EmptyCoroutineContext

class RentHomeViewModel(uiEvent: UiEvent, val residenceRepo: ResidenceRepo, private val expandRepo: ExpandRepo) : BaseViewModel(uiEvent) {

    val houseType = HouseTypeEnum.RENT

    /**
     * Stays null until a getFilter call in loadPage succeeds, so a failed call is retried on the
     * next load.
     */
    var filter by mutableStateOf<BaseFilterState?>(null)

    /**
     * Plain field, not Compose state. It is read only by loadPage, so a change in the filter takes
     * effect only after refreshFilter runs.
     */
    var selectedTags: List<String>? = null

    var hasOtherResults by mutableStateOf(false)
    var hasRecommends by mutableStateOf(false)
    var recommends by mutableStateOf<List<ResidenceBean>>(arrayListOf())

    val pager = NestScrollState()

    val pageListState = PageListState(
        isAutoLoadFirstPage = false,
        preloadData = { ResidenceItemData.create(it, true) },
        placeholderData = ResidenceBean.placeholder,
        loadData = this::loadPage,
        loadFinish = { response, _ ->
            response.postLoadFinish()
        }
    )

    val pagerFlow = PageListHolder(pageListState) { state ->
        setEmptyCondition { state.items.isEmpty() && recommends.isEmpty() }
        setRetryAction { refresh() }
    }

    suspend fun loadPage(page: Int): ApiResponse<PageListBean<ResidenceBean>> = supervisorScope {
        // The filter options are fetched once, before the first list request
        if (filter == null) {
            val request = residenceRepo.getFilter(houseType)
            // On failure the list is not requested at all, and filter stays null.
            val newFilter = request.dataOrNull() ?: return@supervisorScope EmptyResponse
            filter = SecondaryFilterState(houseType, newFilter)
        }
        val request = residenceRepo.list(houseType, page, filters = selectedTags)
        if (request.isSuccess) {
            val dataResponse = request.data()
            EventTracker.FilterTracker.trackHouseExposure(houseType, dataResponse.records.items.orEmpty().map { it.fmtLogParams })
            // Example: no items and otherCitys holds one city gives true. Five items gives false,
            // whatever the other fields hold.
            hasOtherResults = when {
                // 搜索到默认房源
                !dataResponse.records.items.isNullOrEmpty() -> false
                // 搜索不到但有其他结果
                dataResponse.otherBizType != null || !dataResponse.otherCitys.isNullOrEmpty() || !dataResponse.recommends.isNullOrEmpty() -> true
                else -> false
            }
            // Example: 5 items and 2 recommends give hasOtherResults false and hasRecommends true.
            // With 0 items and 2 recommends, hasOtherResults is true and hasRecommends is false.
            hasRecommends = if (!hasOtherResults) !dataResponse.recommends.isNullOrEmpty() else false

            // Replaced on every successful page, later pages included.
            recommends = dataResponse.recommends.orEmpty()
            EventTracker.FilterTracker.trackHouseExposure(houseType, recommends.map { it.fmtLogParams })
        }
        // Wraps the original request with its records, or with an empty PageListBean when it
        // carries no data.
        Response(request, request.dataOrNull()?.records ?: PageListBean())
    }

    fun refresh() {
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            if (false) {
                uiEvent.showLoading.increment()
            }
            pageListState.refresh()
        }.also {
            it.invokeOnCompletion {
                if (false) {
                    uiEvent.hideLoading.increment()
                }
            }
        }
    }

    fun refreshFilter() {
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            if (false) {
                uiEvent.showLoading.increment()
            }
            // Null when the filter options have not loaded yet, which sends the list request with
            // no tags.
            selectedTags = filter?.getFilter()
            pageListState.refresh()
        }.also {
            it.invokeOnCompletion {
                if (false) {
                    uiEvent.hideLoading.increment()
                }
            }
        }
    }
}
