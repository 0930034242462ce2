/*
 * Backs a commute-based rental list. fetchPage builds the request from the commute option, the tag
 * list and the saved address, loads one page through the repository, and updates the
 * recommendation list and the flags that the paging holder and UI read. Filter options are fetched
 * lazily on the first page. refreshFilter copies the chosen tags into tagList before reloading.
 * busTimeFor caches one travel-time text state per garden coordinate and fills it when a route
 * query returns.
 */
package app.commute

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.lifecycle.viewModelScope
import app.auction.ResidenceItemData
import app.compose.ColorPalette
import app.compose.PageListHolder
import app.compose.PageListState
import app.map.search.searchRoutePlanTime
import app.network.ApiResponse
import app.network.EmptyResponse
import app.state.EventTracker
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.CommuteType
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.CommutePreference
import filter.CommuteSetting
import house.filter.BaseFilterState
import house.filter.PrimaryFilterState
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class CommuteListViewModel(
    uiEvent: UiEvent,
    val residenceRepository: ResidenceRepo,
    val city: CityEntity
) : BaseViewModel(uiEvent) {

    val houseType = HouseTypeEnum.RENT
    var tagList: List<String>? = null
    var filterState by mutableStateOf<BaseFilterState?>(null)
    var commuteOption = CommuteSetting()

    val address = CommutePreference.getAddress(city.name)
    /**
     * Keyed by "lat,lng", so beans in the same garden share one state and one route request;
     * entries are never removed here.
     */
    private val busTimeCache = HashMap<String, MutableState<AnnotatedString>>()

    /** 通勤耗时：每个小区坐标缓存一个公交耗时文本状态，首次请求时异步计算 */
    fun busTimeFor(bean: ResidenceBean): androidx.compose.runtime.MutableState<AnnotatedString> {
        // Placeholder beans, or no saved address, get a fresh empty state that is not cached, so
        // no route query runs.
        if (bean.isPlaceholder || address == null) return mutableStateOf(AnnotatedString(""))
        val key = "${bean.garden.latitude},${bean.garden.longitude}"
        // getOrPut runs this block only on a cache miss, so the query launches once per coordinate
        // while the state shows the "--" text.
        return busTimeCache.getOrPut(key) {
            val state = mutableStateOf(AnnotatedString("预计--分钟到达${address.name}"))
            viewModelScope.launch {
                val seconds = searchRoutePlanTime(
                    city.name, bean.garden.latitude, bean.garden.longitude, address.latitude, address.longitude
                )
                // A null result keeps the "--" text.
                if (seconds != null) {
                    val text = buildAnnotatedString {
                        append("预计")
                        // Example: 1380 seconds is over 300, so the highlighted number is 1380/60
                        // = 23 (integer division truncates); 200 seconds takes the "within 5
                        // minutes" branch.
                        if (seconds > 5 * 60) {
                            withStyle(SpanStyle(color = ColorPalette.color45)) { append((seconds / 60).toString()) }
                            append("分钟到达")
                        } else {
                            withStyle(SpanStyle(color = ColorPalette.color45)) { append("5") }
                            append("分钟内到达")
                        }
                        append(address.name)
                    }
                    state.value = text
                }
            }
            state
        }
    }

    /**
     * Not loaded automatically; fetchPage supplies pages and placeholder beans fill the list
     * meanwhile.
     */
    val pager = PageListState<ResidenceBean>(
        isAutoLoadFirstPage = false,
        loadData = ::fetchPage,
        loadFinish = { response, _ -> response.postLoadFinish() },
        preloadData = { ResidenceItemData.create(it, true) },
        placeholderData = ResidenceBean.placeholder
    )

    /** 通勤找房分页：列表与推荐房源都为空时显示空状态，重置时刷新列表 */
    val pagingController = PageListHolder(pager) {
        // Recommendations alone are enough to keep the empty state hidden.
        setEmptyCondition { it.items.isEmpty() && residenceList.isEmpty() }
        setRetryAction { refresh() }
    }

    suspend fun fetchPage(pageNum: Int): ApiResponse<PageListBean<ResidenceBean>> = supervisorScope {
        // If the filter options fail to load, no list request is made and EmptyResponse is
        // returned; filterState stays null, so the next fetch tries again.
        if (filterState == null) {
            filterState = PrimaryFilterState(
                houseType,
                residenceRepository.getFilter(houseType).dataOrNull() ?: return@supervisorScope EmptyResponse
            )
        }
        // Only the option list for the current type is indexed and the other stays null; index
        // must lie within that list's options.
        val nearStation = if (commuteOption.type == CommuteType.Near) CommuteType.Near.options[commuteOption.index] else null
        val bus = if (commuteOption.type == CommuteType.Bus) CommuteType.Bus.options[commuteOption.index] else null
        // The address becomes the poi parameter as "lat,lng"; with none saved, poi is null.
        val address = CommutePreference.getAddress()
        val poi = address?.let { "${it.latitude},${it.longitude}" }
        // The result is rewrapped as a Response holding records, or an empty PageListBean when
        // there is no data, which is the shape the pager consumes.
        residenceRepository.commuteList(pageNum, tagList, nearStation, bus, poi)
            .also {
                if (it.isSuccess()) {
                    val response = it.data()
                    EventTracker.FilterTracker.trackHouseExposure(houseType,
                        response.records.items.orEmpty().map { bean -> bean.fmtLogParams })
                    // 列表为空，但有其他业务类型、其他城市或推荐房源
                    isLoading3 = response.records.items.isNullOrEmpty()
                            && (response.otherBizType != null || !response.otherCitys.isNullOrEmpty()
                            || !response.recommends.isNullOrEmpty())
                    // Example: no items with recommendations gives isLoading3 true and isHasMore
                    // false; items plus recommendations gives isHasMore true.
                    isHasMore = !isLoading3 && !response.recommends.isNullOrEmpty()
                    residenceList = response.recommends.orEmpty()
                    EventTracker.FilterTracker.trackHouseExposure(houseType,
                        response.recommends.orEmpty().map { bean -> bean.fmtLogParams })
                }
            }
            .let { Response(it, it.dataOrNull()?.records ?: PageListBean()) }
    }

    /** 推荐房源 */
    var residenceList by mutableStateOf<List<ResidenceBean>>(ArrayList())
    /**
     * Set by fetchPage from each successful page response.
     */
    var isLoading3 by mutableStateOf(false)
    var isHasMore by mutableStateOf(false)
    fun refresh() {
        launch(showLoading = false) {
            pager.refresh()
        }
    }

    /**
     * tagList is updated inside the launched block before refresh, so the reloaded pages use the
     * new filter tags.
     */
    fun refreshFilter() {
        launch(showLoading = false) {
            tagList = filterState?.getFilter()
            pager.refresh()
        }
    }
}
