/*
 * Drives a search screen: it chooses which search categories to offer, runs keyword searches for
 * each category, loads nearby, hot and filter suggestions, and saves or clears search history. The
 * category list and the preselected index are worked out once, at construction, from the args, the
 * session flags and the stored last category, and later calls read
 * searchEnums[selectedIndex.value]. Most work runs in coroutines started with launch, and results
 * go back through callbacks. When the screen was opened from the map, sale, rent and new-house
 * requests put "MAP_" in front of the category name, and location and filter suggestions are
 * skipped.
 */
package app.search

import androidx.compose.runtime.mutableStateOf
import app.map.search.LocationHelper
import app.state.EventTracker
import app.state.SessionStore
import app.util.resolve
import app.util.scope
import app.util.showAppToast
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.SearchArgs
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.NearSearchBean
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.main.SearchFilterBean
import com.prisavex.online.data.bean.main.search.SearchHotRecommendResponse
import com.baidu.location.BDLocation
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.entity.OfficeSearchEntity
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import repository.MainRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class SearchVModel(uiEvent: UiEvent, args: SearchArgs, mainRepository: MainRepo) :
    BaseViewModel(uiEvent) {

    val searchArgs = args

    private val mainRepository: MainRepo = mainRepository

    /**
     * With no category in the args, every value is offered except that OFFICE, GARDEN and AUCTION
     * are removed unless their SessionStore flag is exactly true, so a null flag also removes
     * them. With a category in the args, only that one is offered and it is stored as the last
     * category.
     */
    val searchEnums = when (val searchEnum = args.searchEnum) {
        null -> {
            SearchEnum.values().toMutableList()
                .apply {
                    if (SessionStore.empty.value != true) remove(SearchEnum.OFFICE)
                    if (SessionStore.refreshing.value != true) remove(SearchEnum.GARDEN)
                    if (SessionStore.failed.value != true) remove(SearchEnum.AUCTION)
                }
        }

        else -> {
            DevicePreference.lastSearchEnum = searchEnum.name
            listOf(searchEnum)
        }
    }

    /**
     * This runs after searchEnums is built, so a category fixed by the args has already replaced
     * the stored value by the time it is read here.
     */
    private val lastSearchEnum = SearchEnum.nameOf(DevicePreference.lastSearchEnum)

    /**
     * indexOf gives -1 when the stored category was filtered out of the list, and -1 falls back to
     * 0. With one fixed category the index is always 0.
     */
    val selectedIndex = mutableStateOf(
        if (args.searchEnum == null) searchEnums.indexOf(lastSearchEnum).run { if (this < 0) 0 else this } else 0
    )

    /**
     * Set only by loadLocationRecommend. Until then, loadHotRecommend sends no coordinates.
     */
    private var location: BDLocation? = null

    /**
     * An index outside searchEnums would throw here.
     */
    fun navigateToSearchPage(page: EventTracker.Page2) {
        val selectedSearchEnum = searchEnums[selectedIndex.value].name
        EventTracker.trackPage(page, map = hashMapOf("bizType" to selectedSearchEnum))
        EventTracker.HomeTracker.trackSearchBoxClick(bizType = selectedSearchEnum)
    }

    /**
     * Routes each category to its own repository call. onSuccess runs only when the response
     * succeeds, and failures are dropped without notice.
     */
    fun search(searchEnum: SearchEnum, keywordStr: String, onSuccess: (list: List<SearchBean>) -> Unit) {
        launch {
            val r = when (searchEnum) {
                SearchEnum.AUCTION -> mainRepository.search(keywordStr, searchEnum.name)
                SearchEnum.SALE, SearchEnum.RENT -> {
                    mainRepository.search(keywordStr, if (searchArgs.isFromMap) "MAP_" + searchEnum.name else searchEnum.name)
                }
                SearchEnum.NEWHOUSE -> {
                    mainRepository.searchNewHouse(keywordStr, if (searchArgs.isFromMap) "MAP_" + searchEnum.name else searchEnum.name)
                }

                SearchEnum.OFFICE -> {
                    // A logged-out user with a blank keyword gets the locally stored office
                    // history, wrapped in a made-up success response with code "C0000", and no
                    // request is made. A logged-out user with a keyword still goes to the
                    // repository.
                    if (UserPreference.isNoLogin()) {
                        if (keywordStr.isBlank()) {
                            val office = resolve(OfficeSearchEntity::class, null)
                            Response("C0000", "", office.history)
                        } else {
                            mainRepository.searchOffice(keywordStr, searchEnum.name)
                        }
                    } else {
                        mainRepository.searchOffice(keywordStr, searchEnum.name)
                    }
                }

                SearchEnum.GARDEN -> mainRepository.searchGarden(keywordStr)
            }
            if (r.isSuccess()) {
                val data = r.data()
                onSuccess(data)
            }
        }
    }

    /**
     * The bizType is hard-coded to RENT, whatever the selected category is. onHotSuccess is called
     * on every outcome with dataOrNull.
     */
    fun loadHotRecommend(onHotSuccess: (SearchHotRecommendResponse?) -> Unit) {
        launch {
            val params = hashMapOf("bizType" to HouseTypeEnum.RENT.toString())
            location?.let {
                params["longitude"] = it.longitude.toString()
                params["latitude"] = it.latitude.toString()
            }
            val r = mainRepository.searchFindPageHotRecommend(params)
            onHotSuccess(r.dataOrNull())
        }
    }

    fun loadLocationRecommend(onNearSuccess: (NearSearchBean?) -> Unit, onHotSuccess: (SearchHotRecommendResponse?) -> Unit) {
        launch {
            if (searchArgs.isFromMap) return@launch
            // The location is stored in the field before either request starts, so
            // loadHotRecommend can add longitude and latitude.
            location = LocationHelper.getLocation()
            // Nearby recommendations run in parallel; the hot list is requested without waiting for them
            launch {
                // This local copy shadows the field, so the checks below all use one value.
                val location = location ?: return@launch
                val city = resolve(CityEntity::class, null)
                // Nearby suggestions load only when the located city's name contains the resolved
                // city's name. For example, a user located in a different city gets no nearby list
                // but still gets the hot list.
                if (location.city.contains(city.name).not()) return@launch
                // The result is not used. This call only has to finish before the nearby request
                // is sent.
                mainRepository.locationInfo(location.latitude, location.longitude)
                val r = mainRepository.searchNearRecommend(location.latitude, location.longitude)
                if (r.isSuccess()) {
                    val data = r.data()
                    EventTracker.SearchTracker.trackNearSuggestExposure(SearchEnum.RENT, data.value)
                    onNearSuccess(data)
                }

            }
            loadHotRecommend(onHotSuccess)
        }
    }

    fun loadFilterRecommend(searchEnum: SearchEnum, onSuccess: (list: List<SearchFilterBean>) -> Unit) {
        launch {
            if (searchArgs.isFromMap) return@launch
            val r = mainRepository.searchFilterRecommend(searchEnum.name)
            if (r.isSuccess()) {
                val data = r.data()
                EventTracker.SearchTracker.trackSuggestExposure(searchEnum, data)
                onSuccess(data)
            }
        }
    }

    /**
     * Logged-out office records are saved locally. All other cases send a request on
     * Dispatchers.IO through scope instead of launch, and nothing is reported back. A null entity
     * is sent as an empty string.
     */
    fun addSearchRecord(searchEnum: SearchEnum, searchBean: SearchBean) {
        if (searchEnum == SearchEnum.OFFICE) {
            if (UserPreference.isNoLogin()) {
                val office = resolve(OfficeSearchEntity::class, null)
                office.saveHistory(searchBean)
            } else {
                scope.launch(Dispatchers.IO) {
                    mainRepository.addOfficeSearchRecord(searchBean.keyword, searchBean.entity ?: "")
                }
            }
        } else {
            scope.launch(Dispatchers.IO) {
                mainRepository.addSearchRecord(searchBean.keyword, if (searchArgs.isFromMap) "MAP_" + searchEnum.name else searchEnum.name)
            }
        }
    }

    /**
     * Uses the same category routing as search. The logged-out office case clears the local
     * history and builds a success response itself.
     */
    fun clearHistory(searchEnum: SearchEnum, onClearSuccess: () -> Unit) {
        launch {
            val r = when (searchEnum) {
                SearchEnum.AUCTION -> mainRepository.clearSearchHistory(searchEnum.name)
                SearchEnum.SALE, SearchEnum.RENT -> {
                    mainRepository.clearSearchHistory(if (searchArgs.isFromMap) "MAP_" + searchEnum.name else searchEnum.name)
                }
                SearchEnum.NEWHOUSE -> mainRepository.clearNewHouseSearchHistory(if (searchArgs.isFromMap) "MAP_" + searchEnum.name else searchEnum.name)
                SearchEnum.OFFICE -> {
                    if (UserPreference.isNoLogin()) {
                        val office = resolve(OfficeSearchEntity::class, null)
                        office.clearHistory()
                        NullableResponse("C0000", "", null)
                    } else {
                        mainRepository.clearSearchHistory(searchEnum.name)
                    }
                }
                SearchEnum.GARDEN -> mainRepository.clearGardenSearchHistory()
            }
            // On success a fixed toast is shown and then onClearSuccess runs. On failure the toast
            // shows the response's own message.
            if (r.isSuccess()) {
                r.data()
                showAppToast("删除成功")
                onClearSuccess()
            }
            if (!r.isSuccess()) {
                showAppToast(r.msg())
            }
        }
    }
}
