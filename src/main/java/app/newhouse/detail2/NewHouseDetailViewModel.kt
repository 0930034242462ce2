/*
 * Holds the state of a new-house detail screen and drives its loading and user actions. The detail
 * bean, favorite flag and three referral slots live in Compose mutable states behind plain
 * properties, so composables that read them recompose when loadData or the handlers write them.
 * loadData runs parallel requests with async inside coroutineScope and merges their results into
 * the detail bean before publishing it, with a shorter path for unpublished houses. The reserve
 * and attention handlers check login first; the reserve, attention, contact and clue actions
 * launch a continuation object in viewModelScope and attach a matching completion handler.
 */
package app.newhouse.detail2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.auth.buildLoginRequest
import app.broker.action.DetailTitleState
import app.broker.action.HouseTab
import androidx.compose.foundation.ScrollState
import app.compose.PageContent
import app.compose.StatusPage
import app.network.ApiResponse
import app.state.EventTracker
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import navigation.Navigator
import navigation.launchLogin
import repository.ExpandRepo
import repository.NewHouseRepo
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class NewHouseDetailViewModel(
  uiEvent: UiEvent,
  val args: NewHouseDetailArgs,
  val newHouseRepo: NewHouseRepo,
  val userRepo: UserRepo,
  val expandRepo: ExpandRepo
) : BaseViewModel(uiEvent) {

  val houseId = args.id
  val houseType = HouseTypeEnum.NEWHOUSE
  val businessType = BusinessType.NEW_HOUSE
  private val unPublishHouse = args.isUnPublishHouse

  val dispatcher = ScrollState(0)
  /**
   * Built from every HouseTab value and the shared scroll state; its isCollected flag is set from
   * favoriteId being above zero, both here and in updateCollectStatusFrom.
   */
  val collectStatusFlow = DetailTitleState(HouseTab.values(), dispatcher, houseType)
  val userState = StatusPage<ApiResponse<*>> { }

  /**
   * A bean passed in args lets the screen draw before the network returns; without one the
   * placeholder is shown, and canReserve rejects it.
   */
  private val detailState = mutableStateOf(args.detailBean ?: NewHouseDetailBean.placeholder)
  val favoriteState = mutableStateOf(false)

  private val topReferralState = mutableStateOf<ReferralTrafficBean?>(null)
  var topReferral: ReferralTrafficBean?
    get() = topReferralState.value
    set(value) {
      topReferralState.value = value
    }

  private val centerReferralState = mutableStateOf<ReferralTrafficBean?>(null)
  var centerReferral: ReferralTrafficBean?
    get() = centerReferralState.value
    set(value) {
      centerReferralState.value = value
    }

  private val bottomReferralState = mutableStateOf<ReferralTrafficBean?>(null)
  var bottomReferral: ReferralTrafficBean?
    get() = bottomReferralState.value
    set(value) {
      bottomReferralState.value = value
    }

  var detailBean: NewHouseDetailBean
    get() = detailState.value
    set(value) {
      detailState.value = value
    }

  fun isFavorite(): Boolean = favoriteState.value

  fun setFavorite(favorite: Boolean) {
    favoriteState.value = favorite
  }

  /**
   * All three must hold: the house is published, the bean is no longer the placeholder, and
   * userState shows EmptyContent.
   */
  fun canReserve(): Boolean {
    return !unPublishHouse &&
      !detailBean.isPlaceholder &&
      userState.pageState == PageContent.EmptyContent
  }

  fun isAppointmentAvailable(): Boolean {
    val operateBean = detailBean.operateInfoBean
    // A missing operateInfoBean gives false, because null never equals "YES".
    return operateBean?.appointmentBt == "YES" && !unPublishHouse
  }

  fun isUnPublishHouse(): Boolean = unPublishHouse

  fun onReserveClick() {
    EventTracker.HouseDetailTracker.trackAppointmentClick(
      houseType,
      HashMap<String, Any?>(detailBean.fmtLogParamsAndGoldBroker)
    )

    if (UserPreference.isNoLogin()) {
      // The login callback reruns onReserveClick from the top, so the appointment click is tracked
      // again after a successful login.
      launchLogin(Navigator.buildLoginRequest(
        loginFromEnum = LoginFromEnum.Reserve,
        registerModuleEnum = RegisterModuleEnum.NEWHOUSE_CLUE
      )) { onReserveClick() }
      return
    }

    // invokeOnCompletion fires whether the job succeeds, fails or is cancelled, passing the cause,
    // which is null on success.
    viewModelScope.launch(
      block = ReserveCheckContinuation(true, uiEvent, this@NewHouseDetailViewModel)
    ).invokeOnCompletion(
      ReserveCheckErrorDismisser(true, uiEvent)
    )
  }

  fun onAttentionClick() {
    if (UserPreference.isNoLogin()) {
      launchLogin(Navigator.buildLoginRequest(
        loginFromEnum = LoginFromEnum.Attention,
        registerModuleEnum = RegisterModuleEnum.ATTENTION
      )) {
        // After login this path launches the refresh continuation with false, not
        // CollectOptContinuation as a logged-in click does.
        viewModelScope.launch(
          block = CollectOptRefreshContinuation(
            false,
            uiEvent,
            this@NewHouseDetailViewModel
          )
        ).invokeOnCompletion(
          CollectOptRefreshErrorDismisser(false, uiEvent)
        )
      }
      return
    }

    viewModelScope.launch(
      block = CollectOptContinuation(true, uiEvent, this@NewHouseDetailViewModel)
    ).invokeOnCompletion(
      CollectOptErrorDismisser(true, uiEvent)
    )
  }

  fun logPictureClick(type: PictureTypeEnum) {
    val params = detailBean.fmtLogParams
    // pictureType is written into the map returned by fmtLogParams before it is copied, so the
    // tracker sees that key. VIDEO logs nothing at all.
    params["pictureType"] = type

    when (type) {
      PictureTypeEnum.VR -> {
        EventTracker.HouseDetailTracker.trackVrHouseClick(houseType, HashMap<String, Any?>(params))
      }

      PictureTypeEnum.VIDEO -> Unit

      else -> {
        EventTracker.HouseDetailTracker.trackHousePictureClick(houseType, HashMap<String, Any?>(params))
      }
    }
  }

  fun collect() {
    // Unlike the other actions, this launches a lambda and attaches RollbackHandler, both passing
    // false.
    viewModelScope.launch {
      collectStatusCoroutine(this@NewHouseDetailViewModel, false, uiEvent)
    }.invokeOnCompletion(
      RollbackHandler(false, uiEvent)
    )
  }

  /**
   * The new id is written into the current bean in place rather than through the detailBean
   * setter. An id of 5 marks the house collected, while 0 or a negative id does not.
   */
  suspend fun updateCollectStatusFrom() {
    val detailBean = this.detailBean
    detailBean.favoriteId = userRepo.favority(houseType, houseId)
    collectStatusFlow.isCollected = detailBean.favoriteId > 0
  }

  fun contactBroker(broker: BrokerBean) {
    viewModelScope.launch(
      block = BrokerCallContinuation(true, uiEvent, broker, this@NewHouseDetailViewModel)
    ).invokeOnCompletion(
      CallErrorDismisser(true, uiEvent)
    )
  }

  fun submitClue(
    clueType: ClueType,
    startEntranceType: StartEntranceType,
    useIM: Boolean = false,
    layout: NewHouseLayoutBean? = null,
    questions: List<String> = listOf("我正在看${detailBean.model.garden?.name}的一房一价，您能帮我介绍下嘛？")
  ) {
    viewModelScope.launch(
      block = ChatLaunchContinuation(
        true,
        uiEvent,
        this@NewHouseDetailViewModel,
        clueType,
        startEntranceType,
        useIM,
        questions,
        layout
      )
    ).invokeOnCompletion(
      ChatErrorDismisser(true, uiEvent)
    )
  }

  /**
   * coroutineScope returns only when every async child has finished, and an exception from any
   * child cancels the others and is rethrown here.
   */
  suspend fun loadData() {
    coroutineScope {
      if (args.isUnPublishHouse) {
        val layoutDeferred = async { layoutListFetch() }
        val otherInfoDeferred = async { otherInfoFetch() }
        val discountDeferred = async { discountListFetch() }
        val detailDeferred = async(block = LoadDetailContinuation(this@NewHouseDetailViewModel))

        val detailResponse = detailDeferred.await()
        // On failure the three side results are never read, though coroutineScope still waits for
        // them to finish.
        if (!detailResponse.isSuccess()) {
          detailResponse.postLoadFinish()
        } else {
          detailResponse.data().let {
            // Side results use dataOrNull, so a failed side request leaves its field null instead
            // of failing the whole page.
            val layoutResponse = layoutDeferred.await()
            it.layoutResponse = layoutResponse.dataOrNull()

            val otherInfoResponse = otherInfoDeferred.await()
            it.otherInfoBean = otherInfoResponse.dataOrNull()

            val discountResponse = discountDeferred.await()
            it.discountModels = discountResponse.dataOrNull()
            // The bean is published before postLoadFinish, so the state already holds it when
            // loading is marked finished.
            detailBean = it
            detailResponse.postLoadFinish()
          }
        }
        return@coroutineScope
      }

      val detailByCityDeferred = async(block = LoadDetailByCityContinuation(this@NewHouseDetailViewModel))
      val favorityDeferred = async { favoriteIdFetch() }
      val askDeferred = async { askVisibilityFetch() }
      val layoutDeferred = async { layoutListFetchAlt() }
      val otherInfoDeferred = async { otherInfoFetchAlt() }
      val discountDeferred = async { discountListFetchAlt() }
      val operateDeferred = async { operateInfoFetch() }
      val videoDeferred = async { videoListFetch() }
      val imOperateDeferred = async { imOperateInfoFetch() }
      val groupDeferred = async { joinGroupFetch() }

      // Wait for these two before the detail response is handled.
      for (deferred in arrayOf(askDeferred, groupDeferred)) {
        deferred.await()
      }

      // The detail request has been running in parallel since it was started, so awaiting it here
      // costs no extra round trip.
      val detailResponse = detailByCityDeferred.await()
      if (!detailResponse.isSuccess()) {
        detailResponse.postLoadFinish()
        return@coroutineScope
      }

      val detailBean = detailResponse.data()
      detailBean.layoutResponse = layoutDeferred.await().dataOrNull()
      detailBean.otherInfoBean = otherInfoDeferred.await().dataOrNull()
      detailBean.operateInfoBean = operateDeferred.await().dataOrNull()
      detailBean.discountModels = discountDeferred.await().dataOrNull()
      detailBean.imOperateBean = imOperateDeferred.await().dataOrNull()
      detailBean.videoModel = videoDeferred.await().dataOrNull()
      // favoriteIdFetch yields a bare value rather than a response, so it has no dataOrNull.
      detailBean.favoriteId = favorityDeferred.await()

      // A position other than TOP, BOTTOM or CENTER is ignored. If two entries share a position,
      // the later one wins.
      groupDeferred.await().dataOrNull()?.forEach { traffic ->
        when (traffic.position) {
          "TOP" -> topReferral = traffic
          "BOTTOM" -> bottomReferral = traffic
          "CENTER" -> centerReferral = traffic
        }
      }

      // A second await on a completed Deferred returns the stored result without another request.
      val favorite = askDeferred.await()
      setFavorite(favorite)
      // Two flags come from two sources: favoriteState from askVisibilityFetch, and isCollected
      // from favoriteId, where 0 means not collected.
      collectStatusFlow.isCollected = detailBean.favoriteId > 0
      // The qualified this is needed because the local val detailBean shadows the property.
      this@NewHouseDetailViewModel.detailBean = detailBean

      // Exposure is tracked only on the success path, after the bean is published.
      EventTracker.HouseDetailTracker.trackNewHouseDetailExposure(detailBean)
      detailResponse.postLoadFinish()
    }
  }
}
