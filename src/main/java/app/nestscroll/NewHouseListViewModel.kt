/*
 * Backs a paged new-house list that supports keyword search, filters and ad or recommendation
 * slots. The page list calls loadPage for each page. loadPage builds the filter state on the first
 * load, reloads the referral config on page 1, fetches the page and publishes side results into
 * Compose state. refreshFilter recomputes the area filter and filter keys from the filter state
 * before reloading, while refresh reloads with the current values. The three ad predicates read
 * that state, plus isLoaded, to pick the one row index that gets an ad.
 */
package app.nestscroll

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import ui.base.BaseViewModel
import ui.base.UiEvent
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseListResponse
import com.prisavex.online.data.bean.residence.RecommendBizType
import app.auction.NewHouseItemData
import filter.AreaFilterNode
import filter.BaseFilter
import house.filter.BaseFilterState
import house.filter.SecondaryFilterState
import kotlinx.coroutines.supervisorScope
import app.livedata.ChangeLiveData
import app.network.ApiResponse
import app.network.EmptyResponse
import app.compose.NestScrollState
import app.compose.PageListHolder
import app.compose.PageListState
import repository.ExpandRepo
import repository.NewHouseRepo
import app.state.EventTracker
import app.util.removeFirstIfEqual

class NewHouseListViewModel(
	uiEvent: UiEvent,
	var args: NewHouseListArgs,
	private val newHouseRepo: NewHouseRepo,
	private val expandRepo: ExpandRepo,
) : BaseViewModel(uiEvent) {

	val houseType = HouseTypeEnum.NEWHOUSE
	val listResponse: ChangeLiveData<NewHouseListResponse> = ChangeLiveData()
	var filterState: BaseFilterState? by mutableStateOf<BaseFilterState?>(null)
	val loadingState4 = NestScrollState()

	/**
	 * Each page load goes through loadPage, and each item is also mapped through
	 * NewHouseItemData.fromDetail for preloading.
	 */
	val pageList = PageListState<NewHouseDetailBean>(
		loadData = { loadPage(it) },
		loadFinish = { response, _ ->
			response.postLoadFinish()
		},
		preloadData = { NewHouseItemData.fromDetail(it) },
		placeholderData = NewHouseDetailBean.placeholder
	)
	val pageListController = PageListHolder(pageList) {
		// The empty view needs both the paged results and the recommendations to be empty, so a
		// search with no matches can still show recommendations.
		setEmptyCondition { it.items.isEmpty() && houseItems.isEmpty() }
		setRetryAction { refresh() }
	}
	/**
	 * This holds the recommendations from the most recent successful page response, replaced on
	 * every successful page, not only page 1.
	 */
	var houseItems: List<NewHouseDetailBean> by mutableStateOf<List<NewHouseDetailBean>>(mutableListOf())
	var otherBizType: RecommendBizType? by mutableStateOf<RecommendBizType?>(null)
	var otherCities: List<OpenCityBean.City.Item>? by mutableStateOf<List<OpenCityBean.City.Item>?>(null)
	var hasOtherResults by mutableStateOf(false)
	var hasRecommends by mutableStateOf(false)
	var referralTraffic: ReferralTrafficBean? by mutableStateOf<ReferralTrafficBean?>(null)
	var areaFilter: String? = null
	var filterKeys: List<String>? = args.filter
	val keyword: MutableState<String?> = mutableStateOf(args.keyword)

	fun shouldShowReferralAd(index: Int): Boolean {
		if (keyword.value == null && filterKeys.isNullOrEmpty()) {
			val size = pageList.items.size
			// Because && binds tighter than ||, this reads (size < 5 and last row) or row 4. With
			// 3 items the ad goes on index 2, and with 10 items on index 4.
			return (size < 5 && index == pageList.items.lastIndex || index == 4) && isLoaded && referralTraffic != null
		}
		return false
	}

	/**
	 * This applies only to searched or filtered lists without recommendations. With more than 3
	 * items the ad sits at index 2, otherwise on the last row.
	 */
	fun shouldShowRecommendAd(index: Int): Boolean = (keyword.value != null || !filterKeys.isNullOrEmpty())
		&& ((pageList.items.size <= 3 && !hasRecommends && index == pageList.items.lastIndex)
		|| (pageList.items.size > 3 && !hasRecommends && index == 2))
		&& isLoaded
		&& referralTraffic != null

	/**
	 * This targets the recommendation rows, and only when the main list is empty, using the same
	 * index-2-or-last rule.
	 */
	fun shouldShowListAd(index: Int): Boolean = (keyword.value != null || !filterKeys.isNullOrEmpty())
		&& ((houseItems.size <= 3 && pageList.items.isEmpty() && index == houseItems.lastIndex)
		|| (houseItems.size > 3 && pageList.items.isEmpty() && index == 2))
		&& isLoaded
		&& referralTraffic != null

	/**
	 * 新房整体列表接口
	 */
	suspend fun loadPage(
		page: Int
	): ApiResponse<PageListBean<NewHouseDetailBean>> = supervisorScope {
		// If the filter config fails, this returns EmptyResponse and filterState stays null, so
		// the next load tries again.
		if (filterState == null) {
			val bean = newHouseRepo.filter().dataOrNull() ?: return@supervisorScope EmptyResponse

			filterState = SecondaryFilterState(
				houseType,
				bean
			).apply {
				addFilters(args.filter.orEmpty())
			}
		}
		if (page == 1) { // 每次刷新都刷新推荐位
			// A keyword selects the search-list page type. Only the first config entry is kept,
			// and a failed call sets referralTraffic to null, which hides every ad slot.
			val referral = expandRepo.getReferralTrafficConfig(
				if (keyword.value != null) ReferralTrafficBean.PageType.NEWHOUSE_SEARCH_LIST else ReferralTrafficBean.PageType.NEWHOUSE_LIST
			).dataOrNull()
			referralTraffic = referral?.firstOrNull()
		}
		val response = newHouseRepo.list(
			page = page,
			keyword = keyword.value,
			conditions = filterKeys,
			extra = areaFilter,
		)
		if (response.isSuccess()) {
			val data = response.data()
			EventTracker.FilterTracker.trackHouseExposure(
				HouseTypeEnum.NEWHOUSE,
				data.records.items.orEmpty().map { it.fmtLogParams }
			)
			// This is true only when the main records are empty and some alternative exists.
			// hasRecommends then excludes that case.
			hasOtherResults = data.records.items.isNullOrEmpty() &&
				(data.otherBizType != null || !data.otherCitys.isNullOrEmpty() || !data.recommends.isNullOrEmpty())

			hasRecommends = !hasOtherResults && !data.recommends.isNullOrEmpty()
			otherBizType = data.otherBizType
			otherCities = data.otherCitys
			houseItems = data.recommends.orEmpty()
			EventTracker.FilterTracker.trackHouseExposure(
				HouseTypeEnum.NEWHOUSE,
				data.recommends.orEmpty().map { it.fmtLogParams }
			)
			listResponse.setIfChanged(data)
		}
		// A failed request still yields an empty PageListBean, so the paging state always receives
		// a page.
		Response(response, response.dataOrNull()?.records ?: PageListBean())
	}

	fun refresh() {
		launch {
			pageList.refresh()
		}
	}

	fun refreshFilter() {
		launch {
			// The nearby-city choice is sent as its own area filter and removed from the other filter keys
			areaFilter = (filterState?.filterStore?.filterIsInstance<BaseFilter.LocationFilter>()
				?.firstOrNull()?.data as AreaFilterNode?)?.children?.lastOrNull { it.desc == "周边城市" }?.getFilter()?.firstOrNull()
			// With no filter state yet, this falls back to the keys passed in through args.
			filterKeys = (filterState?.getFilter() ?: args.filter)?.removeFirstIfEqual(areaFilter.orEmpty())
			// The refresh must come after these assignments, because loadPage reads areaFilter and
			// filterKeys.
			pageList.refresh()
		}
	}
}
