/*
 * Backs a map-based house search screen. The loaders fetch areas, business districts, gardens,
 * new-house markers or a new-house detail from one of two repositories, chosen by house type. On
 * success they publish the data to LiveData or state; on failure they show a toast with the
 * response message; every loader then calls postLoadFinish. filterByHouseType builds filterState,
 * which selectedFilters and findAreaFilterPair read, and the paged residence list joins mapParams
 * with those filter codes. setResultVisible drives statHelper.expanded.
 */
package app.newhouse.detail

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.ApiResponse
import app.compose.PageContent
import app.compose.PageListHolder
import app.compose.PageListState
import app.broker.ui.NewhouseMapState
import app.broker.ui.SortSheetState
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.MapArgs
import com.prisavex.online.data.bean.MapAreaResponse
import com.prisavex.online.data.bean.MapGardenResponse
import com.prisavex.online.data.bean.filter.AreaFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewModelBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import filter.BaseFilter
import filter.FilterList
import house.filter.BaseFilterState
import house.filter.HouseTypeFilterState
import kotlinx.coroutines.launch
import repository.NewHouseRepo
import repository.ResidenceRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class MapViewModel(uiEvent: UiEvent, var args: MapArgs) : BaseViewModel(uiEvent) {

    /**
     * Both repositories are resolved lazily on first use. mapService serves SALE and RENT requests
     * and the residence pages; residenceService serves every other house type and new-house
     * details.
     */
    private val mapService by lazy { resolve(ResidenceRepo::class) }
    private val residenceService by lazy { resolve(NewHouseRepo::class) }

    val areaData = MutableLiveData<MapAreaResponse>()
    val businessData = MutableLiveData<MapAreaResponse>()
    val gardenData = MutableLiveData<MapGardenResponse>()

    val newhouseData = MutableLiveData<List<NewModelBean>>()


    val filterEnabled = MutableLiveData(false)

    /**
     * Starts at 0 and is set to 1 whenever the results sheet is hidden.
     */
    val pageNumber = MutableLiveData(0)
    var keyword by mutableStateOf("")




    val statusFlow = mutableStateOf<PageContent>(PageContent.EmptyContent)
    //地图展开状态控制
    val statHelper = SortSheetState()
    /**
     * Copied at the start of each page load, so replacing it affects only pages loaded afterwards.
     */
    var mapParams = emptyMap<String, String>()
    var filterState by mutableStateOf<BaseFilterState?>(null)


    val pageList =  PageListState(
        loadData = {
            val map = mapParams.toMutableMap()
            val filters = mutableListOf<String>()
            filters.add("pg$it")
            selectedFilters?.let {
                filters.addAll(it)
            }
            if (!filters.isNullOrEmpty()) {
                // The page number always comes first, followed by the other selected filter codes,
                // all joined by dashes. For example, page 2 with selected filters a1 and b3 sends
                // param "pg2-a1-b3".
                map["param"] = filters.joinToString("-")
            }
            requestResidences(map)

        },
        placeholderData = ResidenceBean.placeholder
    )

    /**
     * The retry action relaunches a refresh of the same pageList in viewModelScope.
     */
    val pageListController = PageListHolder(pageList) { state ->
        setRetryAction {
            viewModelScope.launch {
                state.refresh()
            }
        }
    }

    fun loadMapGarden(map: Map<String, String>) {
        viewModelScope.launch {
            val f = mapService.getMapGarden(map)
            if (f.isSuccess())  gardenData.value = f.data()
            if (!f.isSuccess()) {
                showAppToast(f.msg())
            }
            f.postLoadFinish()
        }
    }
    fun loadNewhouses(map : Map<String, String> ){
        viewModelScope.launch {
            val f = residenceService.getMapNewhouse(map)
            if (f.isSuccess()) newhouseData.value = f.data()
            if (!f.isSuccess()) {
                showAppToast(f.msg())
            }
            f.postLoadFinish()
        }
    }

     fun loadNewhouseDetail(id:Long){
         viewModelScope.launch {
             val f =residenceService.detail(id, "")
             if(f.isSuccess()){
                 // The detail is converted and stored in sortOption before the sheet expands, so
                 // the sheet opens on that house.
                 statHelper.sortOption = NewhouseMapState.fromDetail(f.data())
                 setResultVisible(true)
             }
             if(!f.isSuccess()) {
                 showAppToast(f.msg())
             }
             f.postLoadFinish()
         }

     }

    /**
     * postLoadFinish runs before the data is read. A failed or empty response still yields a
     * non-null empty PageListBean, wrapped together with the original response.
     */
    private suspend fun requestResidences(map: Map<String, String>): ApiResponse<PageListBean<ResidenceBean>> {
        val f = mapService.getMapResidence(map)
        f.postLoadFinish()
        val bean = f.dataOrNull()?.records ?: PageListBean()
        return Response(f,bean)
    }

    fun loadAreas(biz:HouseTypeEnum, map: Map<String, String>) {
        viewModelScope.launch {
            // SALE and RENT go to mapService; any other house type goes to residenceService.
            val f = if(biz == HouseTypeEnum.SALE || biz == HouseTypeEnum.RENT){
                mapService.getMapArea(map)
            }  else {
                residenceService.getMapArea(map)
            }

            if (f.isSuccess())  areaData.value = f.data()
            if (!f.isSuccess()) {
                showAppToast(f.msg())
            }
            f.postLoadFinish()
        }
    }

    fun loadBusinesses(biz:HouseTypeEnum, map: Map<String, String>) {
        viewModelScope.launch {
            val f = if(biz == HouseTypeEnum.SALE || biz == HouseTypeEnum.RENT){
                mapService.getMapBusiness(map)
            }  else{
                residenceService.getMapBusiness(map)
            }


            if (f.isSuccess())  businessData.value = f.data()
            if (!f.isSuccess()) {
                showAppToast(f.msg())
            }
            f.postLoadFinish()
        }
    }

    fun selectHouseType(biz:HouseTypeEnum) {
        // Hiding the results also resets pageNumber to 1 before the new type is stored.
        setResultVisible(false)
        statHelper.houseType = biz

    }
    fun filterByHouseType(biz:HouseTypeEnum) {
        // Repeating the current type does nothing. While filterState is null, every type triggers
        // a load.
        if(biz == filterState?.bizType){
            return
        }
        viewModelScope.launch {
            val f = when(biz){
                HouseTypeEnum.RENT -> mapService.getFilter(biz)
                HouseTypeEnum.SALE -> mapService.getFilter(biz)
                else -> { residenceService.filter() }
            }
           if(f.isSuccess()) {
               // The preset filters from args are reapplied to each newly built state.
               // filterEnabled turns true only after a successful load.
               filterState = HouseTypeFilterState(biz,f.data()).apply {
                   this.addFilters(args.filter?: emptyList())
               }
               filterEnabled.value = true
           }
            if (!f.isSuccess()) {
                showAppToast(f.msg())
            }
            f.postLoadFinish()

        }

    }

   /**
    * Walks the first location filter's selection. With root, then level one, then level two, then
    * level three selected, it returns the level-two and level-three original data. When no level
    * three is selected, the second value is null. The result is null if there is no filter state,
    * no location filter, or fewer than two selected levels below the root.
    */
   fun findAreaFilterPair() : Pair<AreaFilterBean?,AreaFilterBean?>? {
       filterState?.filterStore?.filterIsInstance<BaseFilter.LocationFilter>()?.firstOrNull()?.data?.let {
           it.getSelectedChild()?.getSelectedChild()?.let {
               val first = it
               val second = it.getSelectedChild()
               return first.orginData to second?.orginData
           }
       }
       return null
    }


     /**
      * Collects every filter except location filters and returns their getFilter result. It is
      * null while filterState is null.
      */
     val selectedFilters get() = filterState?.run {
        filterStore.filterNotTo(FilterList()) {
            it is BaseFilter.LocationFilter
        }.getFilter()
    }


     /**
      * Collapsing the sheet resets pageNumber; expanding it leaves the page number unchanged.
      */
     fun setResultVisible(visible:Boolean) {
         statHelper.expanded = visible
         if (!visible) pageNumber.value = 1
    }

}
