/*
 * Loads a paged list of rental residences near one coordinate for a Compose screen. The paging
 * state calls list for each page. On the first call, list fetches the nearby business areas and
 * the rent filter, builds a secondary filter with its first range option selected, and caches that
 * selection in businessFilter before it requests residences. Each successful page updates the
 * empty and recommend flags and the recommend list, which the holder's empty check also reads.
 */
package app.residence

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
import com.prisavex.online.data.activity.NearByHouseArgs
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.NearBusinessBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceListResponse
import house.filter.BaseFilterState
import house.filter.SecondaryFilterState
import kotlinx.coroutines.coroutineScope
import repository.ResidenceRepo
import kotlin.coroutines.EmptyCoroutineContext
import ui.base.BaseViewModel
import ui.base.UiEvent

class NearByHouseViewModel(
    uiEvent: UiEvent,

    args: NearByHouseArgs,

    val repo: ResidenceRepo,
) : BaseViewModel(uiEvent) {
    var businessFilter: List<String?>? = null

    val houseType = HouseTypeEnum.RENT

    /**
     * Coordinates joined as "latitude,longitude", for example "31.2,121.5", and sent as roomId
     * when fetching nearby business areas.
     */
    private val location = "${args.location.latitude},${args.location.longitude}"

    var filterData: BaseFilterState? by mutableStateOf(null)

    var nearBusinesses: List<NearBusinessBean>? by mutableStateOf(null)

    var recommends: List<ResidenceBean> by mutableStateOf(emptyList())

    var showEmpty: Boolean by mutableStateOf(false)

    var showRecommend: Boolean by mutableStateOf(false)

    val pageListState = PageListState(
        isAutoLoadFirstPage = false,
        loadData = ::list,
        loadFinish = { response, _ -> response.postLoadFinish() },
        preloadData = { ResidenceItemData.create(it, true) },
        placeholderData = ResidenceBean.placeholder,
    )

    val pageListHolder = PageListHolder(pageListState) {
        // A page with no items but with recommendations does not count as empty, so
        // recommendations can still be shown.
        setEmptyCondition { it.items.isEmpty() && recommends.isEmpty() }
        setRetryAction { refresh() }
    }

    val refreshEvent = NestScrollState()

    suspend fun list(page: Int): ApiResponse<PageListBean<ResidenceBean>> = coroutineScope {
        // On the first load, build the filter from the nearby business areas before requesting the list
        if (filterData == null) {
            nearBusinesses = repo.getNearBusinessList(roomId = location).dataOrNull()
            val data = repo.getFilter(houseType).dataOrNull()
            // When either call fails, filterData stays null, so the next load repeats the whole
            // setup.
            if (data == null || nearBusinesses == null) {
                return@coroutineScope EmptyResponse
            }
            data.businessFastFilter = nearBusinesses?.toMutableList()
            val filter = SecondaryFilterState(houseType, data)
            // The first range option is selected before the selection is read, so the first
            // request already carries it.
            filter.getRangeFilter()?.getOrNull(0)?.toggleSelection()
            businessFilter = filter.getFilter()
            filterData = filter

            EventTracker.NearbyTracker.trackRecommendedZoneExposure(nearBusinesses.orEmpty())
        }

        val response = repo.list(
            bizType = houseType,
            page = page,
            filters = businessFilter?.filterNotNull(),
        )
        if (response.isSuccess()) {
            response.data().run {
                val list = records.items.orEmpty()
                EventTracker.FilterTracker.trackHouseExposure(houseType, list.map { it.fmtLogParams })

                // For example, no items but otherBizType set gives true, while no items and no
                // alternatives gives false.
                showEmpty = records.items.isNullOrEmpty() && ((otherBizType != null) || otherCitys.isNullOrEmpty().not() || recommends.isNullOrEmpty().not())
                showRecommend = showEmpty.not() && recommends.isNullOrEmpty().not()
                // The qualifier is needed because inside run the unqualified name resolves to the
                // response's own recommends.
                this@NearByHouseViewModel.recommends = this.recommends.orEmpty()
                EventTracker.FilterTracker.trackHouseExposure(houseType, this.recommends.orEmpty().map { it.fmtLogParams })
            }
        }
        // A failed request still returns a Response, with an empty PageListBean and the outcome
        // carried in response.
        Response<PageListBean<ResidenceBean>>(
            response = response,
            result = response.dataOrNull()?.records ?: PageListBean(),
        )
    }

    fun refresh() {
        launch(showLoading = false) {
            pageListState.refresh()
        }
    }

    fun refreshFilter() {
        launch(showLoading = false) {
            // Re-reads the filter selection, since list only builds businessFilter on the first
            // load.
            businessFilter = filterData?.getFilter()
            pageListState.refresh()
        }
    }

}
