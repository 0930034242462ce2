/*
 * Backs a paged list of residences in one garden, for sale or rent as chosen by bizType. The pager
 * calls loadPage for each page. The first call fetches the garden filter, and if that fails it
 * returns EmptyResponse without listing. Each successful page updates the garden, the
 * recommendation flags and the recommended list, which the paginator's empty check also reads.
 */
package residence.list.garden

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.auction.ResidenceItemData
import app.compose.PageListHolder
import app.compose.PageListState
import app.network.ApiResponse
import app.network.EmptyResponse
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.ResidenceListByGardenArgs
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.BaseFilterState
import house.filter.HouseFilterModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class ResidenceListByGardenViewModel(
    uiEvent: UiEvent,
    var args: ResidenceListByGardenArgs,
    val residenceRepo: ResidenceRepo
) : BaseViewModel(uiEvent) {
    val bizType = args.bizType

    var filterState by mutableStateOf<BaseFilterState?>(null)
    var filter: List<String>? = null

    var gardenState by mutableStateOf<GardenBean?>(null)

    var residenceList by mutableStateOf<List<ResidenceBean>>(ArrayList())

    var isShowRecommend by mutableStateOf(false)

    var isRecommendEmpty by mutableStateOf(false)

    val title: String
        get() {
            // Name comes from the loaded garden, then from args, then empty, followed by a sale or
            // rent label picked by bizType.
            return "${gardenState?.name ?: args.gardenName ?: ""} ${if (bizType == HouseTypeEnum.SALE) "在售房源" else "在租房源"}"
        }

    suspend fun loadPage(pageNo: Int): ApiResponse<PageListBean<ResidenceBean>> = supervisorScope {
        // 加载筛选器
        if (filterState == null) {
            // Runs only while filterState is null; a failed fetch leaves it null, so the next load
            // tries again.
            filterState = residenceRepo.getGardenFilter(bizType).dataOrNull()?.let {
                HouseFilterModel(bizType, it)
            } ?: return@supervisorScope EmptyResponse
        }
        val result = residenceRepo.listByGarden(
            args.eqGardenRecommendRoomId,
            args.gardenId, bizType,
            pageNo, filter
        )
        val data = result.dataOrNull()
        // One response carries both lists; bizType picks which one is paged.
        val page = if (bizType == HouseTypeEnum.SALE) data?.saleRoomList else data?.rentRoomList
        if (data != null && page != null) {
            gardenState = data.garden
            // For example, 0 page items and 3 recommendations sets this true; 5 items and 3
            // recommendations sets isRecommendEmpty true instead.
            isShowRecommend = page.items.isNullOrEmpty() && !data.recomRooms.isNullOrEmpty()
            isRecommendEmpty = !isShowRecommend && !data.recomRooms.isNullOrEmpty()
            // Replaced on every successful page, not appended.
            residenceList = data.recomRooms ?: listOf()
        }
        // A missing page is wrapped as an empty PageListBean alongside the raw result.
        Response(result, page ?: PageListBean())
    }

    val pager = PageListState(
        loadData = { pageNo -> loadPage(pageNo) },
        loadFinish = { response, _ -> response.postLoadFinish() },
        preloadData = { ResidenceItemData.create(it) },
        placeholderData = ResidenceBean.placeholder
    )

    fun refresh() {
        viewModelScope.launch { pager.refresh() }
    }

    fun refreshFilter() {
        viewModelScope.launch {
            // The filter is captured before the refresh, so the reloaded first page sends the new
            // selection.
            filter = filterState?.getFilter()
            pager.refresh()
        }
    }

    val paginator = PageListHolder(pager) {
        // The list counts as empty only when the page and the recommendations are both empty.
        setEmptyCondition { it.items.isEmpty() && residenceList.isEmpty() }
        setRetryAction { refresh() }
    }
}
