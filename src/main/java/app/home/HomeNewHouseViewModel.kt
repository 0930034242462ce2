/*
 * Drives the new-house home screen, loading index data, banner ads, a filter definition and a
 * paged house list into Compose state. refresh requests the banner ads and the index data at the
 * same time. On success it replaces the menu placeholders, sets three SessionStore flags and
 * reloads the list through pageListState, which pages through loadPage. loadPage builds
 * filterState on its first successful run, and refreshFilter later reads that state to set filters
 * and nearbyCity for the next reload.
 */
package app.home

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.auction.NewHouseItemData
import app.compose.StatusPage
import app.compose.NestScrollState
import app.compose.PageListState
import app.network.ApiResponse
import app.network.EmptyResponse
import app.preferences.ModelStore
import app.state.SessionStore
import app.util.ListBase
import app.util.emptyHolder
import app.util.resolve
import app.util.showAppToast
import app.util.wrapList
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.ad.AdBean
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.view.menu.HomeMenuEnum
import com.prisavex.online.view.menu.toHomeMenuEnums
import filter.AreaFilterNode
import filter.BaseFilter
import house.filter.BaseFilterState
import house.filter.SecondaryFilterState
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import repository.ExpandRepo
import repository.MainRepo
import repository.NewHouseRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class HomeNewHouseViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    /**
     * The three repositories are resolved lazily, so each one is looked up on first use rather
     * than when the view model is built.
     */
    private val listService: NewHouseRepo by lazy { resolve() }
    private val homeService: MainRepo by lazy { resolve() }
    private val adService: ExpandRepo by lazy { resolve() }
    val houseType = HouseTypeEnum.NEWHOUSE
    var pageIndex by mutableStateOf(0)
    var total by mutableStateOf(0)
    /** Root-pixel positions of the menu top and the search bar bottom, for the search bar background. */
    var menuTop by mutableStateOf(0)
    var searchBarBottom by mutableStateOf(0)
    /**
     * These two fields are written only by refreshFilter and read by loadPage, so both stay null
     * and the list is unfiltered until refreshFilter runs.
     */
    var filters: List<String>? = null
    var nearbyCity: String? = null

    val bannerHeight = 62f

    val loadingState = NestScrollState()
    /**
     * Each page request goes to loadPage, and each response goes to postLoadFinish.
     */
    val pageListState = PageListState<NewHouseDetailBean>(
        isAutoLoadFirstPage = false,
        loadData = { loadPage(it) },
        loadFinish = { response, _ -> response.postLoadFinish() },
        preloadData = { NewHouseItemData.fromDetail(it) },
        placeholderData = NewHouseDetailBean.placeholder
    )

    /**
     * Retrying this status page reruns the whole refresh, including the banner ads and the index
     * request.
     */
    val adList = StatusPage<ApiResponse<*>> {
        setRetryAction { refresh() }
    }

    var filterState: BaseFilterState? by mutableStateOf(null)

    /**
     * Five placeholders fill the menu row until a successful refresh clears the list and replaces
     * it with the server's secondMenu entries; after a failed refresh the placeholders stay.
     */
    val homeMenus = mutableStateListOf<HomeMenuEnum>(
        HomeMenuEnum.Placeholder,
        HomeMenuEnum.Placeholder,
        HomeMenuEnum.Placeholder,
        HomeMenuEnum.Placeholder,
        HomeMenuEnum.Placeholder,
    )

    /**
     * Starts as an empty holder and is replaced only when the index request succeeds.
     */
    var bannerAds: ListBase<AdBean> by mutableStateOf(emptyHolder())

    /**
     * If the filter definition cannot be fetched, no list request is made and EmptyResponse is
     * returned; filterState stays null, so the next page load fetches it again.
     */
    suspend fun loadPage(page: Int): ApiResponse<PageListBean<NewHouseDetailBean>> =
        coroutineScope {
            if (filterState == null) {
                val data = listService.filter().dataOrNull()
                    ?: return@coroutineScope EmptyResponse
                filterState =
                    SecondaryFilterState(houseType, data)
            }
            val remote = listService.list(page, conditions = filters, extra = nearbyCity)
            if (remote.isSuccess()) {
                remote.data()
            }
            val data = remote.dataOrNull()?.records
            // The remote response is passed along with its records, or with an empty PageListBean
            // when it carries no data.
            Response(
                remote,
                data ?: PageListBean()
            )
        }

    fun refresh() {
        viewModelScope.launch {
            if (false) {
                uiEvent.showLoading.increment()
            }
            // The ad request runs at the same time as the index request and is awaited only on
            // success, so a failed index leaves bannerAds unchanged.
            val ad = async { adService.getBannerAd(AdPageType.INDEX) }
            val data = homeService.getNewhouseIndex()
            if (data.isSuccess()) {
                val home = data.data()
                homeMenus.clear()
                homeMenus.addAll(home.secondMenu.toHomeMenuEnums())
                // Each flag records whether secondMenu has an entry named after GARDEN, OFFICE or
                // AUCTION, and setIfChanged is called for every one of them.
                SessionStore.refreshing.setIfChanged(home.secondMenu.any { it.name == HouseTypeEnum.GARDEN.name })
                SessionStore.empty.setIfChanged(home.secondMenu.any { it.name == HouseTypeEnum.OFFICE.name })
                SessionStore.failed.setIfChanged(home.secondMenu.any { it.name == HouseTypeEnum.AUCTION.name })
                bannerAds = ad.await().wrapList()
                // The list reloads only after the menus and banners have been updated.
                pageListState.refresh()
            } else {
                val dataClass = data.dataOrNull()
                // Status E1003 saves a new default CityEntity as the session city before the
                // server message is shown.
                when (data.status()) {
                    "E1003" -> SessionStore.city.setIfChanged(ModelStore.saveInstance(CityEntity()))
                }
                showAppToast(data.msg())
            }
            // This runs for both success and failure, so the load always finishes.
            data.postLoadFinish()
        }.invokeOnCompletion {
            if (false) {
                uiEvent.hideLoading.increment()
            }
        }
    }

    fun refreshFilter() {
        viewModelScope.launch {
            if (false) {
                uiEvent.showLoading.increment()
            }
            // The first LocationFilter in the filter store supplies the area tree that holds the
            // nearby-city nodes.
            val nearby =
                filterState?.filterStore?.filterIsInstance<BaseFilter.LocationFilter>()?.firstOrNull()
                    ?.let { it.data as AreaFilterNode }
            // Last "nearby cities" node of the location filter supplies the city code
            nearbyCity = nearby?.children?.lastOrNull { node -> node.desc == "周边城市" }?.getFilter()?.firstOrNull()
            // With filterState still null, filters and nearbyCity both become null, and the reload
            // below asks for the list unfiltered.
            filters = filterState?.getFilter()
            pageListState.refresh()
        }.invokeOnCompletion {
            if (false) {
                uiEvent.hideLoading.increment()
            }
        }
    }
}
