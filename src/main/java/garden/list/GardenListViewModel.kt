/*
 * Drives a paged garden list with filters and fallback recommendations. The paging state calls
 * list for each page. list loads the filter options once, requests the page with the keyword and
 * the chosen filters, updates the recommendation state, and wraps the records for the pager.
 * refreshFilter copies the current filter selection into keywords before reloading.
 */
package garden.list

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.auction.GardenItemData
import app.compose.NestScrollState
import app.compose.PageListHolder
import app.compose.PageListState
import app.livedata.ChangeLiveData
import app.network.ApiResponse
import app.network.EmptyResponse
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.GardenListArgs
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.garden.GardenListResponse
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.residence.RecommendBizType
import house.filter.BaseFilterState
import house.filter.SecondaryFilterState
import kotlinx.coroutines.supervisorScope
import repository.GardenRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class GardenListViewModel(
    uiEvent: UiEvent,
    args: GardenListArgs,
    val gardenRepo: GardenRepo
) : BaseViewModel(uiEvent) {

    /**
     * Filter selection copied from filterState by refreshFilter and sent as the filters argument
     * of every list request; null until then.
     */
    var keywords: List<String>? = null

    val houseType: HouseTypeEnum = HouseTypeEnum.GARDEN

    val listResponseState: ChangeLiveData<GardenListResponse> = ChangeLiveData()

    var filterState: BaseFilterState? by mutableStateOf(null)

    val paginator = NestScrollState()

    /**
     * preloadData converts each GardenBean to GardenItemData.
     */
    val pageList = PageListState<GardenBean>(
        isAutoLoadFirstPage = false,
        loadData = { page -> list(page) },
        loadFinish = { response, _ -> response.postLoadFinish() },
        preloadData = { GardenItemData.fromGardenBean(it) },
    )

    val pageListConfig = PageListHolder(pageList) {
        // Empty view appears only when the page has no items and there are no recommended gardens
        // either.
        setEmptyCondition { it.items.isEmpty() && gardens.isEmpty() }
        setRetryAction { this@GardenListViewModel.refresh() }
    }

    var gardens: List<GardenBean> by mutableStateOf(mutableListOf())

    var otherBizType: RecommendBizType? by mutableStateOf(null)

    var otherCitys: List<OpenCityBean.City.Item>? by mutableStateOf(null)

    var recommendVisible by mutableStateOf(false)

    var filterEmpty by mutableStateOf(false)

    val keyword = mutableStateOf(args.keyword)

    suspend fun list(page: Int): ApiResponse<PageListBean<GardenBean>> = supervisorScope {
        // The filter options are loaded once, before the first list request
        if (filterState == null) {
            // If the filter options fail to load, this page returns EmptyResponse and filterState
            // stays null, so the next load tries again.
            val data = gardenRepo.filter().dataOrNull() ?: return@supervisorScope EmptyResponse
            filterState = SecondaryFilterState(houseType, data)
        }
        val result = gardenRepo.list(page, keyword = keyword.value, filters = keywords)
        if (result.isSuccess()) {
            val data = result.data()!!
            // True only when the page has no records but some fallback exists; for example, empty
            // records with two otherCitys entries gives true.
            recommendVisible =
                data.records.items.isNullOrEmpty() && (data.otherBizType != null || !data.otherCitys.isNullOrEmpty() || !data.recommends.isNullOrEmpty())

            // Since empty records plus recommendations already make recommendVisible true, this is
            // true only when records and recommendations are both non-empty.
            filterEmpty = !recommendVisible && !data.recommends.isNullOrEmpty()

            otherBizType = data.otherBizType
            otherCitys = data.otherCitys
            gardens = data.recommends ?: emptyList()

            listResponseState.setIfChanged(data)
        }
        // A failed request still yields a Response, with an empty PageListBean in place of the
        // records.
        Response(result, result.dataOrNull()?.records ?: PageListBean())
    }

    fun refresh() {
        launch {
            pageList.refresh()
        }
    }

    fun refreshFilter() {
        launch {
            // Filters are read before the refresh so the reloaded pages use the new selection.
            keywords = filterState?.getFilter()
            pageList.refresh()
        }
    }
}
