/*
 * Holds the Compose-observable state for a paged rental listing screen. pagedList calls list for
 * each page. On its first call list builds filterState from the repository's filter data, fetches
 * the referral config on page 1, then loads the page and copies the recommendation, other-city and
 * community fields into observable properties. The three ad-slot predicates use keyword, filter,
 * referralTraffic and the loaded items to pick one index for an ad. refreshFilter copies the
 * current filter selection into filter before refreshing, so list sends it on the next load.
 */
package app.residence.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.auction.ResidenceItemData
import app.compose.PageListHolder
import app.compose.PageListState
import app.network.ApiResponse
import app.network.EmptyResponse
import app.state.EventTracker.FilterTracker
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.residence.RecommendBizType
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.BaseFilterState
import house.filter.SecondaryFilterState
import kotlinx.coroutines.supervisorScope
import repository.ExpandRepo
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class RentListViewModel(
    uiEvent: UiEvent,
    var args: RentListArgs,
    val residenceRepo: ResidenceRepo,
    val expandRepo: ExpandRepo,
) : BaseViewModel(uiEvent) {

    val houseType: HouseTypeEnum = HouseTypeEnum.RENT
    var filterState: BaseFilterState? by mutableStateOf(null)
    var recommends: List<ResidenceBean> by mutableStateOf(mutableListOf())
    var communityRoomCount: Int by mutableStateOf(0)
    var communityStartIndex: Int by mutableStateOf(0)
    var recommendBizType: RecommendBizType? by mutableStateOf(null)
    var otherCitys: List<OpenCityBean.City.Item>? by mutableStateOf(null)
    var hasResults: Boolean by mutableStateOf(false)
    var hasRecommends: Boolean by mutableStateOf(false)
    var referralTraffic: ReferralTrafficBean? by mutableStateOf(null)

    /**
     * Requests read this field, not filterState. Only refreshFilter copies the selection across,
     * so changing filterState alone does not change what is loaded.
     */
    var filter: List<String>? = args.filter
    val keyword: MutableState<String?> = mutableStateOf(args.keyword)

    /**
     * With auto-load off, nothing loads until refresh or refreshFilter runs. Every page then goes
     * through list.
     */
    val pagedList = PageListState<ResidenceBean>(
        isAutoLoadFirstPage = false,
        loadData = { page -> list(page) },
        loadFinish = { response, _ -> response.postLoadFinish() },
        preloadData = { ResidenceItemData.create(it, true) },
        placeholderData = ResidenceBean.placeholder,
    )

    val pager = PageListHolder(pagedList) {
        // Both lists must be empty for the empty state, so a result with only recommendations
        // still shows content.
        setEmptyCondition { it.items.isEmpty() && recommends.isEmpty() }
        setRetryAction { refresh() }
    }

    // Ad slot in the paged list, shown only without keyword and filters
    fun isAdSlotInPagedList(index: Int): Boolean {
        if (keyword.value != null || !filter.isNullOrEmpty()) return false

        val items = pagedList.items
        // Because && binds tighter than ||, this reads (size < 3 and last index) or index 2. With
        // 2 items the ad goes at index 1; with 5 items it goes at index 2.
        return (items.size < 3 && index == items.lastIndex || index == 2)
                && isLoaded
                && referralTraffic != null
    }

    // Ad slot in the paged list, shown only with a keyword or filters
    fun isAdSlotAtPagedIndex(index: Int): Boolean {
        if (keyword.value == null && filter.isNullOrEmpty()) return false

        val items = pagedList.items
        // With 3 items, lastIndex is 2, so both branches give the same slot.
        return (items.size <= 3 && index == items.lastIndex || items.size > 3 && index == 2)
                    && isLoaded
                    && referralTraffic != null
    }

    // Ad slot in the recommendations, used when the paged list is empty
    fun isAdSlotInRecommends(index: Int): Boolean {
        if (keyword.value == null && filter.isNullOrEmpty()) return false

        val items = recommends
        // This applies only while the paged list is empty. With 2 recommends the ad goes at index
        // 1; with 6 it goes at index 2.
        return (items.size <= 3 && pagedList.items.isEmpty() && index == items.lastIndex
                    || items.size > 3 && pagedList.items.isEmpty() && index == 2)
                    && isLoaded
                    && referralTraffic != null
    }

    suspend fun list(page: Int): ApiResponse<PageListBean<ResidenceBean>> = supervisorScope {
        if (filterState == null) {
            // If the filter data fails, no page is requested and filterState stays null, so the
            // next call tries again.
            val filterData = residenceRepo.getFilter(houseType).dataOrNull() ?: return@supervisorScope EmptyResponse
            // The selection is seeded from args.filter, not from the current filter field.
            filterState = SecondaryFilterState(houseType, filterData).apply { addFilters(args.filter ?: emptyList()) }
        }
        if (page == 1) {
            val type = if (keyword.value != null) ReferralTrafficBean.PageType.RENT_SEARCH_LIST else ReferralTrafficBean.PageType.RENT_LIST
            val referralTrafficBean = expandRepo.getReferralTrafficConfig(type).dataOrNull()
            // Only the first config entry is kept. This is null when the fetch fails or returns
            // nothing.
            referralTraffic = referralTrafficBean?.firstOrNull()
        }
        val newResponse = residenceRepo.list(houseType, page, keyword = keyword.value, filters = filter)
        if (newResponse.isSuccess) {
            newResponse.data().let {
                FilterTracker.trackHouseExposure(HouseTypeEnum.RENT, it.records.items?.map { it.fmtLogParams } ?: emptyList())
                // This is true only when there are no records but some alternative (another biz
                // type, other cities or recommends) exists.
                hasResults = it.records.items.isNullOrEmpty() && (it.otherBizType != null || !it.otherCitys.isNullOrEmpty() || !it.recommends.isNullOrEmpty())
                hasRecommends = !hasResults && !it.recommends.isNullOrEmpty()
                recommendBizType = it.otherBizType
                otherCitys = it.otherCitys
                recommends = it.recommends ?: emptyList()
                // Community values come only from the first page, so later pages do not overwrite
                // them.
                if (it.records.currentPage <= 1) {
                    communityStartIndex = it.communityStartIndex
                    communityRoomCount = it.communityRoomCount
                }
                FilterTracker.trackHouseExposure(HouseTypeEnum.RENT, (it.recommends ?: emptyList()).map { it.fmtLogParams })
            }
        }
        // On failure an empty PageListBean is wrapped with the original response's status.
        Response(newResponse, newResponse.dataOrNull()?.records ?: PageListBean())
    }

    fun refresh() {
        launch {
            pagedList.refresh()
        }
    }

    fun refreshFilter() {
        launch {
            // Falls back to args.filter when filterState is not built yet or returns no filter.
            val temp = filterState?.getFilter() ?: args.filter
            filter = temp
            pagedList.refresh()
        }
    }
}
