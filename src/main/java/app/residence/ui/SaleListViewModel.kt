/*
 * Supplies a paged list of residences for sale. The page list calls list for each page. On first
 * use list loads the filter options, and it always queries the repository with the current keyword
 * and filter strings. Each successful page also refreshes Compose state for recommendations,
 * alternative business types or cities and the first-page community counts, and records exposure
 * events. refreshFilter copies the chosen filters into filter before reloading, so list reads
 * filter rather than filterData.
 */
package app.residence.ui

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
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.residence.RecommendBizType
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.BaseFilterState
import house.filter.SecondaryFilterState
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class SaleListViewModel(
    uiEvent: UiEvent,
    var args: SaleListArgs,
    val residenceRepo: ResidenceRepo
) : BaseViewModel(uiEvent) {
    val houseType = HouseTypeEnum.SALE
    var filterData by mutableStateOf<BaseFilterState?>(null)
    val mutex = NestScrollState()
    var recommendList by mutableStateOf<List<ResidenceBean>>(mutableListOf())
    var roomCount by mutableStateOf(0)
    var startIndex by mutableStateOf(0)
    var otherBizType by mutableStateOf<RecommendBizType?>(null)
    var otherCitys by mutableStateOf<List<OpenCityBean.City.Item>?>(null)
    var isEmptyResult by mutableStateOf(false)
    var hasRecommends by mutableStateOf(false)

    var filter: List<String>? = args.filter
    val keyword = mutableStateOf(args.keyword)

    /**
     * The first page is not loaded automatically: nothing is fetched until refresh or
     * refreshFilter triggers pageList.refresh.
     */
    val pageList: PageListState<ResidenceBean> = PageListState(
        isAutoLoadFirstPage = false,
        loadData = {
            list(it)
        },
        loadFinish = { response, _ ->
            response.postLoadFinish()
        },
        preloadData = {
            ResidenceItemData.create(it, true)
        },
        placeholderData = ResidenceBean.placeholder
    )

    val pagingController = PageListHolder(pageList) {
        setEmptyCondition {
            // The empty view shows only when both the page items and the recommendations are
            // empty, so an empty result that has recommendations still renders content.
            it.items.isEmpty() && recommendList.isEmpty()
        }
        setRetryAction {
            refresh()
        }
    }

    var refreshing = mutableStateOf(false)
        private set

    suspend fun list(page: Int): ApiResponse<PageListBean<ResidenceBean>> = supervisorScope {
        // The filter options are fetched once, before the first page is requested
        if (filterData == null) {
            val response = residenceRepo.getFilter(houseType)
            // If the filter request yields no data, list returns EmptyResponse without requesting
            // listings, and filterData stays null, so the next load tries the filter request
            // again.
            filterData = response.dataOrNull()?.let {
                SecondaryFilterState(houseType, it).apply {
                    addFilters(args.filter ?: emptyList())
                }
            } ?: return@supervisorScope EmptyResponse
        }
        val response = residenceRepo.list(
            bizType = houseType,
            page = page,
            keyword = keyword.value,
            filters = filter
        )
        if (response.isSuccess()) {
            val data = response.data()
            EventTracker.FilterTracker.trackHouseExposure(HouseTypeEnum.SALE, data.records.items.orEmpty().map {
                it.fmtLogParams
            })
            // Empty result page that still has alternatives to offer
            isEmptyResult = data.records.items.isNullOrEmpty() && (data.otherBizType != null || !data.otherCitys.isNullOrEmpty() || !data.recommends.isNullOrEmpty())
            // Recommendations count as extra content only next to real results. With an empty
            // result they belong to the empty-state alternatives instead.
            hasRecommends = !isEmptyResult && !data.recommends.isNullOrEmpty()
            otherBizType = data.otherBizType
            otherCitys = data.otherCitys
            recommendList = data.recommends.orEmpty()
            // The community start index and room count come only from a first page, with
            // currentPage 0 or 1, so loading later pages leaves them unchanged.
            if (data.records.currentPage <= 1) {
                startIndex = data.communityStartIndex
                roomCount = data.communityRoomCount
            }
            EventTracker.FilterTracker.trackHouseExposure(HouseTypeEnum.SALE, data.recommends.orEmpty().map { it.fmtLogParams })
        }
        // Wraps the original response with its records, or with an empty PageListBean when there
        // is no data, so the page list always receives a page object.
        Response(response, response.dataOrNull()?.records ?: PageListBean<ResidenceBean>())
    }

    fun showFilter() = filterData != null

    fun refresh() {
        viewModelScope.launch {
            pageList.refresh()
        }
    }

    fun refreshFilter() {
        viewModelScope.launch {
            // Falls back to the launch arguments while no filter state has been loaded.
            filter = filterData?.getFilter() ?: args.filter
            pageList.refresh()
        }
    }
}
