/*
 * Drives the rent-listing detail screen by loading the listing and its side data, then exposing
 * the results as Compose state along with follow, consult-price, reserve and call actions.
 * loadData fills detail, detailResponse, the three referral slots and the garden and ask flags,
 * then reports the outcome to statusPage and refreshes isReserved. Follow state has two places:
 * detail.favoriteId, where a value above zero means followed, and the title bar's
 * stateFlow.isCollected, which every follow path keeps in step. Actions that need an account check
 * login first and pass themselves as the login callback so they run again afterward.
 */
package app.house.detail

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.analytics.CollectCancelEvent
import app.analytics.CollectInDetailEvent
import app.auth.buildLoginRequest
import app.broker.action.CommunityTab
import app.broker.action.DetailTitleState
import app.compose.PageContent
import app.compose.StatusPage
import app.dialog2.AlertDialog
import app.state.EventTracker
import app.state.SessionStore
import app.util.AppState
import app.util.showAppToast
import com.prisavex.im.type.BusinessType
import com.prisavex.online.data.activity.MyReserveArg
import com.prisavex.online.data.activity.MyReservePage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.ReserveArg
import com.prisavex.online.data.activity.ReservePage
import com.prisavex.online.data.bean.BizModuleEnum
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.call
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.ResidenceDetailResponse
import com.prisavex.online.data.bean.residence.getAllBrokers
import app.network.ApiResponse
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.Navigator
import repository.ExpandRepo
import repository.MainRepo
import repository.ResidenceRepo
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

/**
 * 租房详情页面的ViewModel
 * 预约动作判断:
 * 0. 判断是否登录
 * 1. 判断是否已预约
 *    未预约则跳转预约页面, 已预约则弹窗提示查看预约记录
 */
class RentDetailViewModel(
    uiEvent: UiEvent,
    val args: ResidenceDetailArgs,
    private val residenceRepo: ResidenceRepo,
    private val mainRepo: MainRepo,
    private val userRepo: UserRepo,
    private val expandRepo: ExpandRepo,
) : BaseViewModel(uiEvent) {

    val residenceId = args.id

    val houseType = HouseTypeEnum.RENT

    val businessType = BusinessType.RENT // IM聊天类型

    /**是否是待发布房源*/
    val isUnPublished = args.isUnPublishHouse

    /**
     * One scroll state shared with the title-bar state below, so the title bar can follow how far
     * the page has scrolled.
     */
    val stateHolder = ScrollState(0)

    val stateFlow = DetailTitleState(CommunityTab.values(), stateHolder, houseType)

    /**
     * Retry starts a new loadData, and a response whose status is "E1005" shows its own page
     * instead of the default status page.
     */
    val statusPage = StatusPage<ApiResponse<*>> {
        setRetryAction { viewModelScope.launch { loadData() } }
        addPage({ it.status() == "E1005" }, ComposableSingletons.composableContent)
    }

    /**
     * Starts from the bean passed in the args, or a placeholder, so something can be drawn before
     * loading ends; canReserve refuses while the placeholder is shown.
     */
    var detail by mutableStateOf(args.detail ?: ResidenceBean.placeholder)
        private set

    var detailResponse: ResidenceDetailResponse? by mutableStateOf(null)
        private set

    var topTraffic by mutableStateOf<ReferralTrafficBean?>(null)
        private set

    var centerTraffic by mutableStateOf<ReferralTrafficBean?>(null)
        private set

    var bottomTraffic by mutableStateOf<ReferralTrafficBean?>(null)
        private set

    var isShowGarden by mutableStateOf(false)
        private set

    var isReserved by mutableStateOf(false)
        private set

    var isShowAsk by mutableStateOf(false)
        private set

    var isFavorite by mutableStateOf(false)
        private set

    /**
     * Holds the number returned by a successful consult-price confirm; it stays empty until then.
     */
    var phoneNumber : String by mutableStateOf("")
        private set

    /** The consultant of the house's region on the consult card: the broker the detail names. */
    fun consultInfo(): BrokerBean? = detail.broker

    /**
     * Success stores the returned phone number and sets isFavorite to true; submitConsultPrice and
     * onPageLeave set it back to false. Any failure only shows the server message.
     */
    fun confirmConsultPrice() {
        if (UserPreference.isNoLogin()) {
            Launcher.launch(Navigator.buildLoginRequest(LoginFromEnum.Reserve, RegisterModuleEnum.ROOM_RENT_CLUE)) { confirmConsultPrice() }
        } else {
            viewModelScope.launch {
                val res = expandRepo.consultPriceConfirm()
                if (res.isSuccess) {
                    phoneNumber = res.data()
                    isFavorite = true
                    EventTracker.HouseDetailTracker.trackConsultMinimumRentClick(HashMap<String, Any?>(detail.fmtLogParams))
                }
                if (!res.isSuccess) showAppToast(res.msg())
            }
        }
    }

    /**
     * Unlike the confirm step, this makes no login check. A failure shows the message and leaves
     * isFavorite unchanged.
     */
    fun submitConsultPrice() {
        viewModelScope.launch {
            val res = expandRepo.consultPriceSubmit(residenceId)
            if (!res.isSuccess) {
                showAppToast(res.msg())
                return@launch
            }
            EventTracker.HouseDetailTracker.trackConfirmConsultRentClick(HashMap<String, Any?>(detail.fmtLogParams))
            isFavorite = false
            showAppToast("已成功咨询")
        }
    }

    /**
     * Suspends until every request it starts is done. Inside coroutineScope, an exception in one
     * async cancels the others and is rethrown to the caller.
     */
    suspend fun loadData() {
        coroutineScope {

            // A listing that is not yet published takes only the unpublished-detail request. It
            // skips the follow, garden, ask and referral requests and also skips the
            // reserve-status refresh.
            if (args.isUnPublishHouse) {
                val res = async {
                    residenceRepo.unPublishDetail(
                        args.internalId.orEmpty(),
                        args.bizType,
                        args.brokerId ?: "",
                        args.roomSource ?: "",
                        args.brokerSource
                    )
                }.await()
                if (res.isSuccess) {
                    detailResponse = res.data()
                    detail = res.data().room
                }
                res.postLoadFinish()
                return@coroutineScope
            }

            // The five requests below run at once. The follow request is not in the await list and
            // is awaited later, and only if the house request succeeds.
            val housePromise = async {
                residenceRepo.detail(
                    residenceId,
                    houseType,
                    args.brokerId ?: "",
                    args.roomSource ?: "",
                    args.brokerSource
                )
            }
            val gardenPromise = async { mainRepo.queryGardenSwitch() }
            val favorityPromise = async { userRepo.favority(houseType, residenceId) }
            val askPromise = async { expandRepo.isShowModel(BizModuleEnum.Ask) }
            val referralPromise = async { expandRepo.getReferralTrafficConfig(ReferralTrafficBean.PageType.RENT_DETAIL, residenceId.toString()) }
            (listOf(housePromise, askPromise, gardenPromise, referralPromise)).forEach { it.await() }

            val resHouse = housePromise.await()
            // On failure the page still reports its status, and the reserve check still runs
            // against the args bean or the placeholder.
            if (!resHouse.isSuccess) {
                resHouse.postLoadFinish()
                updateReserveStatus()
                return@coroutineScope
            }

            val data = resHouse.data()

            val favoriteId = favorityPromise.await()
            data.room.favoriteId = favoriteId

            val resRef = referralPromise.await()
            // Each referral is placed by its position, and any other position is ignored. If two
            // entries share a position, the later one wins.
            resRef.dataOrNull()?.forEach {
                when(it.position) {
                    "CENTER" -> centerTraffic = it
                    "BOTTOM" -> bottomTraffic = it
                    "TOP" -> topTraffic = it
                }
            }

            // A failed or empty garden response counts as false.
            isShowGarden = gardenPromise.await().dataOrNull() == true
            // A favorite id of 0 or less means not followed, so an id of 15 turns the title-bar
            // star on.
            stateFlow.isCollected = (favoriteId > 0)
            isShowAsk = askPromise.await()
            detailResponse = data
            detail = data.room

            // 埋点
            EventTracker.HouseDetailTracker.trackHouseDetailExposure(detail)

            // Must run after detail is set, because updateReserveStatus reads detail.roomSource.
            resHouse.postLoadFinish()
            updateReserveStatus()
        }
    }

    fun logPictureClick(type: PictureTypeEnum) {
        // Copies the shared log params so the added pictureType key does not end up in
        // detail.fmtLogParams.
        val params = HashMap<String, Any?>(detail.fmtLogParams)
        params.put("pictureType", type)
        when(type) {
            PictureTypeEnum.VR -> EventTracker.HouseDetailTracker.trackVrHouseClick(houseType, params)
            PictureTypeEnum.VIDEO -> EventTracker.HouseDetailTracker.trackVideoCoverClick(houseType, params)
            else -> EventTracker.HouseDetailTracker.trackHousePictureClick(houseType, params)
        }
    }

    fun onPageLeave() {
        EventTracker.HouseDetailTracker.trackCancelConsultRentClick(HashMap<String, Any?>(detail.fmtLogParams))
        isFavorite = false
    }

    /**更新收藏状态*/
    fun updateCollectStatus() {
        viewModelScope.launch {
            val room = detail
            val favoriteId = userRepo.favority(houseType, residenceId)
            detail.favoriteId = favoriteId
            stateFlow.isCollected = (detail.favoriteId > 0)
        }
    }

    /**更新预约状态*/
    fun updateReserveStatus() {
        // Skips the check when there is no positive id or the room source is TUOKEBEN, so
        // isReserved keeps its old value. Otherwise only a "YES" response sets it true, and a
        // failed call sets it false.
        if (residenceId > 0L && detail.roomSource != RoomSourceEnum.TUOKEBEN) {
            viewModelScope.launch {
                isReserved = residenceRepo
                    .isShowReserve(residenceId)
                    .dataOrNull() == "YES"
            }
        }
    }

    fun callBroker(broker: BrokerBean) {
        viewModelScope.launch {
            // The increment here is paired with the hide in invokeOnCompletion, so the loader is
            // hidden even if the call fails or is cancelled.
            uiEvent.showLoading.increment()
            broker.call(PhoneTypeEnum.RENT, residenceId.toString())
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    fun collectOpt() {

        if (UserPreference.isNoLogin()) {
            Launcher.launch(Navigator.buildLoginRequest(LoginFromEnum.Attention, RegisterModuleEnum.ATTENTION)) {
                collectOpt()
            }
            return
        }

        viewModelScope.launch {
            uiEvent.showLoading.increment()
            // Whether to follow or unfollow is fixed here from the current favorite id. An id of 0
            // or less leads to addFollow, and any positive id is sent to cancelFollow.
            val needCollect = detail.favoriteId <= 0

            val response = if (needCollect) {
                EventTracker.HouseDetailTracker.trackHouseCollectionClick(houseType, HashMap<String, Any?>(detail.fmtLogParams))
                userRepo.addFollow(AddFollowReq(houseType, residenceId))
            } else {
                userRepo.cancelFollow(CancelFollowReq(detail.favoriteId))
            }

            if (response.isSuccess) {
                if (needCollect) {
                    showAppToast("关注成功")
                    CollectInDetailEvent(houseType)
                    // The add-follow response carries the new favorite id, which is cast to Long.
                    // That id is then sent out with the residence id and true so other screens can
                    // update.
                    detail.favoriteId = response.data() as Long
                    // 把房源id和关注id通过事件总线发送出去
                    SessionStore.priceRange.setIfChanged(Triple(residenceId, detail.favoriteId, true))
                    stateFlow.isCollected = (true)
                } else {
                    // An unfollow sends 0 and false for this residence.
                    SessionStore.priceRange.setIfChanged(Triple(residenceId, 0L, false))
                    showAppToast("取消关注成功")
                    CollectCancelEvent()
                    detail.favoriteId = 0L
                    stateFlow.isCollected = (false)
                }
                SessionStore.houseTypeSelection.update(houseType)
            }
            if (!response.isSuccess) {
                // A status of "E0001" shows the "already followed" text, and every other failure
                // shows a generic failure toast.
                val message = if (response.status() == "E0001") "已关注" else "操作失败"
                showAppToast(message)
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    fun canReserve(): Boolean {
        // Reserving requires a published listing, real loaded data, and the status page showing
        // its content state.
        return !isUnPublished && !detail.isPlaceholder && statusPage.pageState == PageContent.EmptyContent
    }

    fun checkReserve() {
        // Tracking runs before the login check, so a user who logs in first and then comes back is
        // tracked twice.
        EventTracker.HouseDetailTracker.trackAppointmentClick(houseType, HashMap<String, Any?>(detail.fmtLogParamsAndGoldBroker))

        if (UserPreference.isNoLogin()) {
            Launcher.launch(Navigator.buildLoginRequest(LoginFromEnum.Reserve, RegisterModuleEnum.ROOM_RENT_CLUE)) {
                checkReserve()
            }
            return
        }

        viewModelScope.launch {
            uiEvent.showLoading.increment()
            // A failed check shows nothing beyond the loader; only a successful response goes on
            // to a decision.
            val res = residenceRepo.isExsitReserve(residenceId)

            if (res.isSuccess) {
                // 未预约, 跳转到预约页面
                // 已预约, 弹窗提示查看预约记录
                if (res.data() == "NO") {
                    // 构造默认经纪人
                    val data = detail.getAllBrokers()
                        ?.filter { it.id > 0L }
                        ?.toMutableList() ?: return@launch
                    val fakeBroker = BrokerBean(gender = "男", id = 0L, name = "默认经纪人")
                    data.add(0, fakeBroker)

                    val args = ReserveArg(detail.fmtLogParams, houseType, data, residenceId)
                    Navigator.navigate(ReservePage::class, args)
                } else {
                    // With no top activity the dialog is skipped without any notice. The cancel
                    // button opens the reservation records, and the confirm button only closes the
                    // dialog.
                    val parentView = AppState.topActivity ?: return@launch
                    AlertDialog(parentView)
                        .addMessage("您已预约该房源，无需重复预约")
                        .addCancel("查看预约记录") {
                            Navigator.navigate(MyReservePage::class, MyReserveArg(houseType))
                            it.dismiss()
                        }
                        .addConfirm("继续看房") { it.dismiss() }
                        .show()
                }
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }
}
