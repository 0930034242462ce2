/*
 * Drives the detail screen of a for-sale residence. It loads either an unpublished listing or a
 * published one and keeps the result in Compose state that the screen reads through getters. For a
 * published listing it also loads, in parallel, the follow state, the garden switch, the
 * ask-button flag and the bid hint. It also handles reservation, follow toggling, broker calls and
 * picture-click tracking. loadData must put the loaded bean into detailState before the reserve
 * and bid checks run, because those checks read the current detail.
 */
package residence.detail.sale

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.auth.buildLoginRequest
import ui.base.BaseViewModel
import ui.base.UiEvent
import com.prisavex.im.type.BusinessType
import com.prisavex.online.data.activity.MyReserveArg
import com.prisavex.online.data.activity.MyReservePage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.ReserveArg
import com.prisavex.online.data.activity.ReservePage
import com.prisavex.online.data.bean.BizModuleEnum
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceDetailResponse
import com.prisavex.online.data.bean.residence.UserBidInfoRes
import com.prisavex.online.data.bean.residence.getAllBrokers
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import app.state.SessionStore
import app.state.EventTracker.HouseDetailTracker
import app.dialog2.AlertDialog
import app.analytics.CollectCancelEvent
import app.analytics.CollectInDetailEvent
import repository.MainRepo
import repository.ExpandRepo
import repository.ResidenceRepo
import repository.UserRepo
import navigation.Launcher
import navigation.Navigator
import app.compose.PageContent
import app.compose.StatusPage
import app.network.ApiResponse
import app.broker.action.CommunityTab
import app.broker.action.DetailTitleState
import app.util.AppState
import app.util.showAppToast
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * Takes the navigation args and four repositories. When args.detail is present it seeds the shown
 * bean, so the screen has content before loadData finishes.
 */
class SaleDetailViewModel(
    uiEvent: UiEvent,
    val args: ResidenceDetailArgs,
    private val residenceRepo: ResidenceRepo,
    private val mainRepo: MainRepo,
    private val userRepo: UserRepo,
    private val expandRepo: ExpandRepo,
) : BaseViewModel(uiEvent) {
    val residenceId = args.id
    val houseType = HouseTypeEnum.SALE
    val businessType = BusinessType.USED
    /**
     * Fixed for the life of this instance from args. When it is set, isReservable returns false,
     * and loadData takes the unpublished path with no side requests.
     */
    val unPublished = args.isUnPublishHouse
    /**
     * One scroll position, starting at offset 0, shared with the title state built on the next
     * line.
     */
    val stateHolder = ScrollState(0)

    val uiState = DetailTitleState(CommunityTab.values(), stateHolder, houseType)

    /**
     * Retry re-runs loadData in viewModelScope. The extra page shows the unlisted content for any
     * response whose status equals "E1005".
     */
    val statusPage =
        StatusPage<ApiResponse<*>> {
            setRetryAction {
                viewModelScope.launch {
                    loadData()
                }
            }
            addPage({ it.status() == "E1005" }, UnlistedPreviews.unlistedContent)
        }

    /**
     * Falls back to ResidenceBean.placeholder, so detail is never null. The isPlaceholder checks
     * in isReservable and hasContent depend on this.
     */
    private val detailState: MutableState<ResidenceBean> = mutableStateOf(args.detail ?: ResidenceBean.placeholder)
    val detail: ResidenceBean get() = detailState.value
    /**
     * Stays null until a load succeeds, because both branches of loadData set it only on success.
     */
    private val detailResponse = mutableStateOf<ResidenceDetailResponse?>(null)

    fun getDetailResponse() = detailResponse.value
    private val userBidInfo = mutableStateOf<UserBidInfoRes?>(null)
    fun getUserBidInfo() = userBidInfo.value
    private val isReserved = mutableStateOf(false)
    private val showAsk = mutableStateOf(false)
    private val showGarden = mutableStateOf(false)
    fun isShowAsk() = showAsk.value
    fun isShowGarden() = showGarden.value
    fun isReserved() = isReserved.value
    /**
     * True only when all three hold. Example: a published listing whose real bean is loaded but
     * whose status page shows an error page is not reservable.
     */
    fun isReservable(): Boolean {
        return !unPublished && !detail.isPlaceholder && statusPage.pageState == PageContent.EmptyContent
    }

    /** The loaded detail is on screen: no placeholder, and no error or unlisted page covers it. */
    val hasContent: Boolean
        get() = !detail.isPlaceholder && statusPage.pageState == PageContent.EmptyContent

    fun setDetail(bean: ResidenceBean) {
        detailState.value = bean
    }

    fun setDetailResponse(response: ResidenceDetailResponse?) {
        detailResponse.value = response
    }

    fun setShowAsk(show: Boolean) {
        showAsk.value = show
    }

    fun setShowGarden(show: Boolean) {
        showGarden.value = show
    }

    fun setReserved(reserved: Boolean) {
        isReserved.value = reserved
    }

    fun setUserBidInfo(userBidInfoRes: UserBidInfoRes?) {
        userBidInfo.value = userBidInfoRes
    }

    /**
     * Makes two sequential calls, passing residenceId as userId. The hint is fetched only when the
     * first call returns exactly "YES". A failed call, any other value, residenceId <= 0 or a
     * TUOKEBEN room source all give null.
     */
    suspend fun fetchUserBidInfo(): UserBidInfoRes? {
        if (residenceId > 0 && detail.roomSource != RoomSourceEnum.TUOKEBEN) {
            val isShowUserBidBtn = residenceRepo.isShowUserBidBtn(userId = residenceId).dataOrNull()
            if (isShowUserBidBtn == "YES") {
                return residenceRepo.getUserBidSimpleHintInfo(userId = residenceId).dataOrNull()
            }
        }
        return null
    }

    /**
     * 预约相关
     */
    fun checkExistReserve() {
        // Tracking runs before the login check. For a logged-out user the callback below re-enters
        // this method once login completes.
        HouseDetailTracker.trackAppointmentClick(houseType, HashMap<String, Any?>(detail.fmtLogParamsAndGoldBroker))
        if (UserPreference.isNoLogin()) {
            val request = Navigator.buildLoginRequest(
                LoginFromEnum.Reserve,
                RegisterModuleEnum.ROOM_SALE_CLUE
            )
            Launcher.launch(request) { checkExistReserve() }
            return
        }
        viewModelScope.launch {
            // The matching hide sits in invokeOnCompletion, so it fires however the coroutine
            // ends, including on an exception.
            uiEvent.showLoading.increment()
            val response = residenceRepo.isExsitReserve(residenceId)
            // A failed response shows nothing; only the loading indicator is cleared.
            if (response.isSuccess) {
                if (response.data() == "NO") {
                    // Keeps brokers with id > 0 and inserts a default entry with id 0 at index 0.
                    // Example: ids [5, 0, 9] become [0, 5, 9]. If getAllBrokers returns null, the
                    // chain yields null and no navigation happens.
                    detail.getAllBrokers()?.filter { it.id > 0 }?.toMutableList()?.apply {
                        add(
                            0,
                            BrokerBean(gender = "男", id = 0L, name = "默认经纪人")
                        )
                    }?.let {
                        val reserveArg = ReserveArg(detail.fmtLogParams, houseType, it, residenceId)
                        Navigator.navigate(ReservePage::class, reserveArg)
                    }
                } else {
                    // Any answer other than "NO" means a reservation exists. The dialog appears
                    // only if a top activity is available. Cancel opens the reservation list, and
                    // confirm only dismisses.
                    AppState.topActivity?.let {
                        AlertDialog(it)
                            .addMessage(
                                "您已预约该房源，无需重复预约"
                            )
                            .addCancel("查看预约记录") {
                                Navigator.navigate(MyReservePage::class, MyReserveArg(houseType))
                                it.dismiss()
                            }
                            .addConfirm("继续看房") {
                                it.dismiss()
                            }
                            .show()
                    }
                }
            }
        }.invokeOnCompletion { uiEvent.hideLoading.increment() }
    }

    /**
     * coroutineScope makes loadData suspend until every child request finishes. If one child
     * throws, the others are cancelled and the exception propagates to the caller.
     */
    suspend fun loadData() {
        coroutineScope {
            if (args.isUnPublishHouse) {
                // Awaited at once, so this path is effectively one sequential call. Missing
                // internalId, brokerId and roomSource are sent as empty strings.
                val responseD = async {
                    residenceRepo.unPublishDetail(
                        args.internalId ?: "",
                        args.bizType,
                        args.brokerId ?: "",
                        args.roomSource ?: "",
                        args.brokerSource
                    )
                }
                val response = responseD.await()
                // On failure the previous bean (args.detail or the placeholder) stays.
                // postLoadFinish runs either way.
                if (response.isSuccess) {
                    setDetailResponse(response.data())
                    setDetail(response.data().room)
                }
                response.postLoadFinish()
            } else {
                //获取房源信息
                val detailD = async { residenceRepo.detail(residenceId, houseType, args.brokerId ?: "", args.roomSource ?: "", args.brokerSource) }
                val showGardenD = async { mainRepo.queryGardenSwitch() }
                //收藏状态
                val collectionD = async { userRepo.favority(houseType, residenceId) }
                // Waits for the detail response so it can skip TUOKEBEN rooms. fetchUserBidInfo
                // then repeats that check against detailState, which still holds the bean from
                // before this load.
                val userBidInfoD = async {
                    if (detailD.await().dataOrNull()?.room?.roomSource != RoomSourceEnum.TUOKEBEN) fetchUserBidInfo() else null
                }
                //是否可显示问询按钮
                val showAskD = async { expandRepo.isShowModel(BizModuleEnum.Ask) }

                // collectionD is left out of this list and awaited at 219. Awaiting an already
                // finished Deferred returns its stored result, so the repeated awaits below cost
                // nothing.
                listOf(detailD, showAskD, showGardenD, userBidInfoD).forEach { it.await() }

                // Every state update is gated on detail success. A failed detail leaves the
                // earlier side results unused.
                if (detailD.await().isSuccess) {
                    val response = detailD.await().data()
                    val bean = response.room.apply {
                        favoriteId = collectionD.await()
                    }
                    // A failed garden-switch call counts as switched off.
                    setShowGarden(showGardenD.await().dataOrNull() ?: false)
                    uiState.isCollected = (bean.favoriteId > 0)
                    setUserBidInfo(userBidInfoD.await())
                    setShowAsk(showAskD.await())
                    setDetailResponse(response)
                    // Set last so the exposure tracking on the next line reads the new bean.
                    setDetail(bean)
                    //埋点
                    HouseDetailTracker.trackHouseDetailExposure(detail)
                }
                detailD.await().postLoadFinish()

                // Runs after setDetail so its room-source check sees the loaded bean. It also runs
                // when the detail failed, using whichever bean is still held.
                updateReserveStatus()
            }
        }
    }

    fun logPictureView(type: PictureTypeEnum) {
        // Copies the log params so the extra pictureType key goes into the copy, not into
        // detail.fmtLogParams.
        val params = HashMap<String, Any?>(detail.fmtLogParams)
        params["pictureType"] = type
        when (type) {
            PictureTypeEnum.VR -> HouseDetailTracker.trackVrHouseClick(houseType, params)
            PictureTypeEnum.VIDEO -> HouseDetailTracker.trackVideoCoverClick(houseType, params)
            else -> HouseDetailTracker.trackHousePictureClick(houseType, params)
        }
    }

    /**
     * 异步更新收藏状态
     */
    fun updateCollectStatus() {
        // Writes favoriteId into the current bean in place, with no new state value. The title's
        // isCollected flag is the part the screen observes changing.
        viewModelScope.launch {
            detail.apply {
                favoriteId = userRepo.favority(houseType, residenceId)
            }
            uiState.isCollected = (detail.favoriteId > 0)
        }
    }

    /**
     * 异步获取房源是否可预约
     */
    fun updateReserveStatus() {
        //房源id合法，不是拓客宝房源
        if (residenceId > 0 && detail.roomSource != RoomSourceEnum.TUOKEBEN) {
            // The flag becomes true only for an exact "YES". A failure or any other value sets it
            // to false.
            viewModelScope.launch {
                val response = residenceRepo.isShowReserve(residenceId)
                setReserved(response.dataOrNull() == "YES")
            }
        }
    }

    /**
     * 异步更新用户出价信息
     */
    fun updateUserBidInfo() {
        viewModelScope.launch {
            // Overwrites any earlier hint with null when the listing no longer qualifies.
            setUserBidInfo(fetchUserBidInfo())
        }
    }

    /**
     * 拨打经纪人电话
     */
    fun callBroker(broker: BrokerBean) {
        viewModelScope.launch {
            uiEvent.showLoading.increment()
            // Passes the SALE phone type and the residence id as a string. The loading indicator
            // brackets the call the same way it does in checkExistReserve.
            broker.call(PhoneTypeEnum.SALE, residenceId.toString())
        }.invokeOnCompletion { uiEvent.hideLoading.increment() }
    }

    fun collectOpt(){
        if (UserPreference.isNoLogin()) {
            val request = Navigator.buildLoginRequest(
                LoginFromEnum.Attention,
                RegisterModuleEnum.ATTENTION
            )
            Launcher.launch(request) { collectOpt() }
        }else{
            viewModelScope.launch {
                uiEvent.showLoading.increment()
                // A favoriteId <= 0 means "not followed", so this tap adds a follow; otherwise it
                // cancels the stored one.
                val b = detail.favoriteId <= 0
                val response = if (b) {
                    HouseDetailTracker.trackHouseCollectionClick(houseType, HashMap<String, Any?>(detail.fmtLogParams))
                    userRepo.addFollow(AddFollowReq(houseType, residenceId))
                } else {
                    userRepo.cancelFollow(CancelFollowReq(detail.favoriteId))
                }
                if (response.isSuccess) {
                    if (b) showAppToast("关注成功")
                    else showAppToast("取消关注成功")
                    val houseType = houseType
                    val normalMode = b
                    // On add, the response data becomes the new favoriteId. Example: 0 → addFollow
                    // returns 42 → favoriteId 42 and collected; the next tap sends
                    // cancelFollow(42) and resets it to 0.
                    val resultId = response.data()
                    if (normalMode) {
                        CollectInDetailEvent(houseType)
                        detail.apply {
                            favoriteId = resultId as Long
                        }
                        uiState.isCollected = (true)
                    } else {
                        CollectCancelEvent()
                        detail.apply {
                            favoriteId = 0
                        }
                        uiState.isCollected = (false)
                    }
                    // Runs after both add and cancel succeed, always with this screen's SALE house
                    // type.
                    SessionStore.houseTypeSelection.update(houseType)
                }
                if (!response.isSuccess) {
                    // Status "E0001" gets its own message; every other failure gets the generic
                    // one.
                    val description =
                        if (response.status() == "E0001") {
                            "已关注"
                        } else "操作失败"
                    showAppToast(description)
                }
            }.invokeOnCompletion { uiEvent.hideLoading.increment() }
        }
    }
}
