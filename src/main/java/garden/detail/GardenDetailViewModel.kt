/*
 * Backs a garden detail screen. It loads the garden's detail and several extra resources at the
 * same time, merges them into one garden bean, and exposes the result as Compose state. It also
 * follows or unfollows the garden, sending users who are not logged in to login first, calls a
 * broker and records analytics clicks. The follow status lives in two places that every path keeps
 * in step: gardenState.favoriteId and menu.isCollected. loadData, collectOpt and
 * updateCollectStatus all write both.
 */
package garden.detail

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.analytics.CollectCancelEvent
import app.analytics.CollectInDetailEvent
import app.auth.buildLoginRequest
import app.broker.action.DetailTab
import app.broker.action.DetailTitleState
import app.compose.PageContent
import app.compose.StatusPage
import app.state.EventTracker
import app.state.SessionStore
import app.util.showAppToast
import com.prisavex.im.type.BusinessType
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.bean.BizModuleEnum
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.garden.GardenDetailResponse
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import navigation.launchLogin
import app.network.ApiResponse
import navigation.Navigator
import repository.ExpandRepo
import repository.GardenRepo
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class GardenDetailViewModel(
    uiEvent: UiEvent,
    private val args: GardenDetailArgs,
    private val gardenRepo: GardenRepo,
    private val userRepo: UserRepo,
    private val expandRepo: ExpandRepo,
) : BaseViewModel(uiEvent) {
    val gardenId = args.id
    val houseType = HouseTypeEnum.GARDEN
    val businessType = BusinessType.COMMUNITY
    val counter = ScrollState(0)
    val menu = DetailTitleState<DetailTab>(DetailTab.values(), counter, houseType)
    /**
     * The retry action launches loadData again in viewModelScope. The extra page shows
     * OffShelfHolder content when the response status equals "E1005".
     */
    val statusPage =
        StatusPage<ApiResponse<*>> { resultVoid ->
            setRetryAction { viewModelScope.launch { loadData() } }
            addPage(
                { resultVoid.status() == "E1005" },
                OffShelfHolder.content,
            )
        }

    var detailState by mutableStateOf<GardenDetailResponse?>(null)
    /**
     * Starts from the bean passed in args when there is one, so the screen has data to show before
     * loadData finishes. Otherwise it starts from the placeholder.
     */
    var gardenState by mutableStateOf(args.detailBean ?: GardenBean.placeholder)
    var collectedState by mutableStateOf(false)
    /**
     * True only after a real bean has replaced the placeholder and the status page reports
     * EmptyContent.
     */
    val isGardenLoaded: Boolean
        get() = !gardenState.isPlaceholder && statusPage.pageState == PageContent.EmptyContent

    /**
     * All eight requests start at once. coroutineScope does not return until every child finishes,
     * even on the early return below. If any child throws, the whole load fails. Failed extra
     * resources become null through dataOrNull.
     */
    suspend fun loadData() {
        coroutineScope {
            val detailData = async { gardenRepo.detail(gardenId) }
            val gardenBible = async { gardenRepo.gardenBible(gardenId) }
            val gardenManual = async { gardenRepo.gardenManual(gardenId) }
            val gardenLayout = async { gardenRepo.gardenLayout(gardenId) }
            val gardenVideo = async { gardenRepo.getVideos(gardenId) }
            val gardenRecommendVideo = async { gardenRepo.getRecommendVideos(gardenId) }
            val favorite = async { userRepo.favority(houseType, gardenId) }
            val isAsk = async { expandRepo.isShowModel(BizModuleEnum.Ask) }
            val detail = detailData.await()
            isAsk.await()
            // When the detail call fails, the other results are never read, and detailState and
            // gardenState keep their previous values.
            if (!detail.isSuccess) {
                detail.postLoadFinish()
                return@coroutineScope
            }
            val dataN = detail.data()
            // apply changes dataN.garden in place, so garden and dataN.garden are the same object.
            val garden = dataN.garden.apply {
                favoriteId = favorite.await()
                bible = gardenBible.await().dataOrNull()
                manual = gardenManual.await().dataOrNull()
                videos = gardenVideo.await().dataOrNull()
                recommendVideos = gardenRecommendVideo.await().dataOrNull()
                layouts = gardenLayout.await().dataOrNull()?.list
            }
            // A favoriteId of 0 means not collected, and any positive id means collected.
            menu.isCollected = dataN.garden.favoriteId > 0
            // collectedState takes the Ask module flag, not the follow status.
            collectedState = isAsk.await()
            detailState = dataN
            gardenState = garden
            // Exposure is tracked only on a successful load, and only after gardenState holds the
            // merged bean.
            EventTracker.HouseDetailTracker.trackGardenDetailExposure(gardenState)
            detail.postLoadFinish()
        }
    }

    fun logPictureTypeClick(type: PictureTypeEnum) {
        // Copies the log params into a new HashMap so that adding pictureType leaves the source
        // map unchanged. VIDEO clicks are not tracked.
        val map = HashMap<String, Any?>(gardenState.getFmtLogParams())
        map["pictureType"] = type
        when (type) {
            PictureTypeEnum.VR -> EventTracker.HouseDetailTracker.trackVrHouseClick(houseType, map)
            PictureTypeEnum.VIDEO -> Unit
            else ->
                EventTracker.HouseDetailTracker.trackHousePictureClick(houseType, map)
        }
    }

    fun callBroker(broker: BrokerBean) {
        viewModelScope.launch {
            // Each increment here is matched by the hideLoading increment in invokeOnCompletion.
            // That handler runs on success, failure and cancellation, so the counters stay
            // balanced.
            uiEvent.showLoading.increment()
            broker.call(PhoneTypeEnum.GARDEN, gardenId.toString())
        }.invokeOnCompletion { uiEvent.hideLoading.increment() }
    }

    fun collectOpt() {
        // collectOpt is passed as the callback, so the same toggle runs again after login.
        if (UserPreference.isNoLogin()) {
            launchLogin(
                Navigator.buildLoginRequest(
                    LoginFromEnum.Attention,
                    RegisterModuleEnum.ATTENTION,
                ),
                ::collectOpt,
            )
        } else {
            viewModelScope.launch {
                uiEvent.showLoading.increment()
                // b is true when the garden is not followed (favoriteId <= 0). Then the call adds
                // a follow; otherwise it cancels the follow with the current favoriteId.
                val b = gardenState.favoriteId <= 0
                val response =
                    if (b) {
                        EventTracker.HouseDetailTracker.trackHouseCollectionClick(
                            houseType,
                            HashMap<String, Any?>(gardenState.getFmtLogParams()),
                        )
                        userRepo.addFollow(AddFollowReq(houseType, gardenId))
                    } else {
                        userRepo.cancelFollow(CancelFollowReq(gardenState.favoriteId))
                    }
                if (response.isSuccess) {
                    val data = response.data()
                    if (b) {
                        showAppToast("关注成功")
                        CollectInDetailEvent(houseType)
                        // On add, the response data is cast to Long and stored as the new
                        // favoriteId.
                        gardenState.favoriteId = data as Long
                        // Publishes (gardenId, favoriteId, true) after an add, or (gardenId, 0,
                        // false) after a cancel. Other screens can then read the new follow
                        // status.
                        SessionStore.priceRange.setIfChanged(Triple(gardenId, gardenState.favoriteId, true))
                        menu.isCollected = true
                    } else {
                        SessionStore.priceRange.setIfChanged(Triple(gardenId, 0L, false))
                        showAppToast("取消关注成功")
                        CollectCancelEvent()
                        gardenState.favoriteId = 0
                        menu.isCollected = false
                    }
                    SessionStore.houseTypeSelection.update(houseType)
                }
                if (!response.isSuccess) {
                    // A status of "E0001" gets its own toast; every other failure shows the
                    // generic message.
                    showAppToast(if (response.status() == "E0001") "已关注" else "操作失败")
                }
            }.invokeOnCompletion { uiEvent.hideLoading.increment() }
        }
    }

    /**
     * Asks the server for the favorite id again and syncs the menu flag. This path shows no
     * loading indicator and fires no toast.
     */
    fun updateCollectStatus() {
        viewModelScope.launch {
            gardenState.favoriteId = userRepo.favority(houseType, gardenId)
            menu.isCollected = gardenState.favoriteId > 0
        }
    }
}
