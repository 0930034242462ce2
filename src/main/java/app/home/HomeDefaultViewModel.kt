/*
 * Holds the home screen's state and loads it through refresh, which fetches the index banner ads
 * and the home recommendation data, then replaces homeMenuState in one assignment. Before the
 * first load the menu state is filled with placeholder rows, so the screen has something to draw.
 * Page index, tab index and menu state sit in Compose state holders, so composables that read them
 * redraw when they change. The retry action on statusPageHandler calls refresh again, and every
 * refresh ends by passing the response to statusPageHandler.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import ui.base.BaseViewModel
import ui.base.UiEvent
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.view.menu.HomeMenuEnum
import com.prisavex.online.view.menu.toHomeMenuEnums
import app.compose.NestScrollState
import app.compose.StatusPage
import app.compose.StatusPageHandle
import app.network.ApiResponse
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import app.preferences.ModelStore
import repository.ExpandRepo
import repository.MainRepo
import app.state.SessionStore
import app.util.emptyHolder
import org.koin.java.KoinJavaComponent.inject
import app.util.showAppToast
import app.util.wrapList

/**
 * 用于首页默认的VM
 */
class HomeDefaultViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

    /**
     * Both repositories are resolved lazily from Koin on first use.
     */
    private val homeRepository : MainRepo by inject(MainRepo::class.java)
    private val adRepository: ExpandRepo by inject(ExpandRepo::class.java)

    /**
     * Starts at 0, the first page.
     */
    private val pageIndexState: MutableState<Int> = mutableStateOf(0)
    var pageIndex: Int
        get() = pageIndexState.value
        set(value) {
            pageIndexState.value = value
        }

    private val tabIndexState: MutableState<Int> = mutableStateOf(0)
    var tabIndex: Int
        get() = tabIndexState.value
        set(value) {
            tabIndexState.value = value
        }

    /*
    * 用于标记Header的高度
    * */
    val headerHeight: Float = 52F + 10F

    /**
     * 用于标记当前的滚动状态
     */
    val eventFlow: NestScrollState = NestScrollState()

    /**
     * 页面状态处理，重试时重新加载首页数据
     */
    val statusPageHandler: StatusPageHandle<ApiResponse<*>> = StatusPage {
        // Retry starts a new coroutine in viewModelScope because refresh is a suspend function,
        // and it reloads the banner ads as well as the home data.
        setRetryAction { viewModelScope.launch {
            //重试时，重新请求数据
            refresh()
        } }
    }

    /**
     * 用于标记默认home页面的菜单状态
     */
    private val homeState: MutableState<HomeMenuState> = mutableStateOf(
        HomeMenuState(emptyHolder(), List(5) {
            HomeMenuEnum.Placeholder
        }.wrapList(), List(5) {
            HomeMenuEnum.Placeholder
        }.wrapList(), List(3) {
            ResidenceBean.placeholder
        }.wrapList(), List(3) {
            NewHouseDetailBean.placeholder
        }.wrapList())
    )
    var homeMenuState: HomeMenuState
        get() = homeState.value
        set(value) {
            homeState.value = value
        }


    /**
     * 重新加载首页数据
     */
    suspend fun refresh() {
        // The banner request is wrapped in async so its result can be read with await further
        // down.
        val adDeferred = coroutineScope {
            async {
                adRepository.getBannerAd(AdPageType.INDEX)
            }
        }
        //request home data
        val response = homeRepository.getHomeRecommend()
        // Only a successful response replaces homeMenuState; on failure the last state, or the
        // placeholders, stays on screen.
        if (response.isSuccess()) {
            val home = response.data()
            val primaryMenu = home.primaryMenu.toHomeMenuEnums().wrapList()
            val secondMenu = home.secondMenu.toHomeMenuEnums().wrapList()
            // A null list from the server becomes an empty list, so the UI gets no placeholder
            // rows here.
            val saleRecommends =
                (home.roomModels ?: emptyList()).wrapList()
            val newHouseRecommends =
                (home.newHouseModels ?: emptyList()).wrapList()
            // The banner result is awaited only on this branch.
            val adList = adDeferred.await().wrapList()
            // The whole state is swapped in a single assignment, so readers never see new menus
            // mixed with old lists.
            homeMenuState = HomeMenuState(
                adList = adList,
                primaryMenu = primaryMenu,
                secondMenu = secondMenu,
                saleRecommends = saleRecommends,
                newHouseRecommends = newHouseRecommends
            )
            //set state
            SessionStore.refreshing.setIfChanged(homeMenuState.secondMenu.any { it.name==HouseTypeEnum.GARDEN.name })
            SessionStore.empty.setIfChanged(homeMenuState.primaryMenu.any { it.name==HouseTypeEnum.OFFICE.name })
            SessionStore.failed.setIfChanged(homeMenuState.primaryMenu.any { it.name==HouseTypeEnum.AUCTION.name })
        }
        if (!response.isSuccess()) {
            val bean = response.dataOrNull()
            // For this one status code the stored city is replaced with a new CityEntity saved
            // through ModelStore.saveInstance.
            if (response.status() == "E1003") {
                SessionStore.city.setIfChanged(ModelStore.saveInstance(CityEntity()))
            }
            showAppToast(response.msg())
        }
        //handle status
        statusPageHandler.updateValue(response)
        //finish loading
        response.postLoadFinish()
    }

}
