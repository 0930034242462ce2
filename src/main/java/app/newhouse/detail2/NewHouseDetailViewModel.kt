package app.newhouse.detail2

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.auth.buildLoginRequest
import app.broker.action.DetailTitleState
import app.broker.action.HouseTab
import app.compose.PageContent
import app.compose.UserState
import app.scroll.ScrollDispatcher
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
import navigation.launch
import repository.ExpandRepo
import repository.NewHouseRepo
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class NewHouseDetailViewModel(
  uiEvent: UiEvent,
  private val args: NewHouseDetailArgs,
  private val newHouseRepo: NewHouseRepo,
  private val userRepo: UserRepo,
  private val expandRepo: ExpandRepo
) : BaseViewModel(uiEvent) {

  private val houseId = args.id
  private val houseType = HouseTypeEnum.NEWHOUSE
  private val businessType = BusinessType.NEW_HOUSE
  private val unPublishHouse = args.isUnPublishHouse

  private val dispatcher = ScrollDispatcher(0)
  private val collectStatusFlow = DetailTitleState(HouseTab.values(), dispatcher, houseType)
  private val userState = UserState { }

  /**
   * Arguments may carry a bean for immediate display. Otherwise the placeholder is shown until the
   * first successful load replaces it.
   */
  private val detailState = mutableStateOf(args.detailBean ?: NewHouseDetailBean.placeholder)
  private val favoriteState = mutableStateOf(false)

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

  fun getArgs(): NewHouseDetailArgs = args

  fun getHouseId(): Long = houseId

  fun getHouseType(): HouseTypeEnum = houseType

  fun getBusinessType(): BusinessType = businessType

  fun getDispatcher(): ScrollDispatcher = dispatcher

  fun getUserState(): UserState = userState

  fun getCollectStatusFlow(): DetailTitleState<HouseTab> = collectStatusFlow

  fun getDetailBean(): NewHouseDetailBean = detailState.value

  fun setDetailBean(detailBean: NewHouseDetailBean) {
    detailState.value = detailBean
  }

  fun isFavorite(): Boolean = favoriteState.value

  fun setFavorite(favorite: Boolean) {
    favoriteState.value = favorite
  }

  /**
   * Reserving needs a published house, loaded data (not the placeholder) and a user state of
   * EmptyContent.
   */
  fun canReserve(): Boolean {
    return !unPublishHouse &&
      !getDetailBean().isPlaceholder &&
      userState.getValue() == PageContent.EmptyContent
  }

  fun isAppointmentAvailable(): Boolean {
    val operateBean = getDetailBean().operateInfoBean
    // Only the exact string "YES" enables appointments. A missing operate bean gives false, which
    // is always the case for unpublished houses, since their path never fetches it.
    return operateBean?.appointmentBt == "YES" && !unPublishHouse
  }

  fun isUnPublishHouse(): Boolean = unPublishHouse

  fun onReserveClick() {
    EventTracker.HouseDetailTracker.trackAppointmentClick(
      houseType,
      getDetailBean().getFmtLogParamsAndGoldBroker()
    )

    // After a successful login the whole handler runs again, so the appointment click is tracked a
    // second time.
    if (UserPreference.isNoLogin()) {
      Navigator.buildLoginRequest(
        loginFrom = LoginFromEnum.Reserve,
        registerModule = RegisterModuleEnum.NEWHOUSE_CLUE
      ).launch { onReserveClick() }
      return
    }

    viewModelScope.launch(
      block = ReserveCheckContinuation(autoFinish = true, uiEvent = uiEvent, vm = this@NewHouseDetailViewModel)
    ).invokeOnCompletion(
      ReserveCheckErrorDismisser(autoFinish = true, uiEvent = uiEvent)
    )
  }

  fun onAttentionClick() {
    if (UserPreference.isNoLogin()) {
      Navigator.buildLoginRequest(
        loginFrom = LoginFromEnum.Attention,
        registerModule = RegisterModuleEnum.ATTENTION
      ).launch {
        // The post-login path uses the refresh variant with autoFinish false, not the plain toggle
        // used when already logged in.
        viewModelScope.launch(
          block = CollectOptRefreshContinuation(
            autoFinish = false,
            uiEvent = uiEvent,
            vm = this@NewHouseDetailViewModel
          )
        ).invokeOnCompletion(
          CollectOptRefreshErrorDismisser(autoFinish = false, uiEvent = uiEvent)
        )
      }
      return
    }

    viewModelScope.launch(
      block = CollectOptContinuation(autoFinish = true, uiEvent = uiEvent, vm = this@NewHouseDetailViewModel)
    ).invokeOnCompletion(
      CollectOptErrorDismisser(autoFinish = true, uiEvent = uiEvent)
    )
  }

  fun logPictureClick(type: PictureTypeEnum) {
    val params = getDetailBean().getFmtLogParams()
    params["pictureType"] = type

    when (type) {
      PictureTypeEnum.VR -> {
        EventTracker.HouseDetailTracker.trackVrHouseClick(houseType, params)
      }

      // Video clicks are not tracked here.
      PictureTypeEnum.VIDEO -> Unit

      else -> {
        EventTracker.HouseDetailTracker.trackHousePictureClick(houseType, params)
      }
    }
  }

  fun collect() {
    viewModelScope.launch(
      block = CollectStatusCoroutine(autoFinish = false, uiEvent = uiEvent, vm = this@NewHouseDetailViewModel)
    ).invokeOnCompletion(
      RollbackHandler(autoFinish = false, uiEvent = uiEvent)
    )
  }

  private suspend fun updateCollectStatusInternal() {
    val detailBean = getDetailBean()
    detailBean.favoriteId = userRepo.favority(houseType, houseId)
    // A favoriteId above zero counts as collected. Zero or below counts as not collected.
    collectStatusFlow.updateCollected(getDetailBean().favoriteId > 0)
  }

  fun contactBroker(broker: BrokerBean) {
    viewModelScope.launch(
      block = BrokerCallContinuation(autoFinish = true, uiEvent = uiEvent, broker = broker, vm = this@NewHouseDetailViewModel)
    ).invokeOnCompletion(
      CallErrorDismisser(autoFinish = true, uiEvent = uiEvent)
    )
  }

  fun submitClue(
    clueType: ClueType,
    startEntranceType: StartEntranceType,
    useIM: Boolean = false,
    layout: NewHouseLayoutBean? = null,
    questions: List<String> = listOf("我正在看${getDetailBean().model.garden?.name}的一房一价，您能帮我介绍下嘛？")
  ) {
    viewModelScope.launch(
      block = ChatLaunchContinuation(
        autoFinish = true,
        uiEvent = uiEvent,
        vm = this@NewHouseDetailViewModel,
        clueType = clueType,
        entranceType = startEntranceType,
        useIM = useIM,
        questions = questions,
        layout = layout
      )
    ).invokeOnCompletion(
      ChatErrorDismisser(autoFinish = true, uiEvent = uiEvent)
    )
  }

  suspend fun loadData() {
    coroutineScope {
      // Unpublished houses fetch only layout, other info and discounts. operateInfoBean,
      // favoriteId and the referrals keep their prior values, and no exposure event is tracked.
      if (args.isUnPublishHouse) {
        val layoutDeferred = async(block = LayoutListFetch(vm = this@NewHouseDetailViewModel))
        val otherInfoDeferred = async(block = OtherInfoFetch(vm = this@NewHouseDetailViewModel))
        val discountDeferred = async(block = DiscountListFetch(vm = this@NewHouseDetailViewModel))
        val detailDeferred = async(block = LoadDetailContinuation(vm = this@NewHouseDetailViewModel))

        // Detail is awaited first. On failure the other three fetches are never awaited, but
        // coroutineScope still waits for them to finish before loadData returns.
        val detailResponse = detailDeferred.await()
        if (!detailResponse.isSuccess()) {
          postLoadFinish(detailResponse)
        } else {
          detailResponse.data().let {
            val layoutResponse = layoutDeferred.await()
            // Side results are attached through dataOrNull, so a successful load can still leave
            // these fields null.
            it.layoutResponse = layoutResponse.dataOrNull()

            val otherInfoResponse = otherInfoDeferred.await()
            it.otherInfoBean = otherInfoResponse.dataOrNull()

            val discountResponse = discountDeferred.await()
            it.discountModels = discountResponse.dataOrNull()
            setDetailBean(it)
            postLoadFinish(detailResponse)
          }
        }
        return@coroutineScope
      }

      val detailByCityDeferred = async(block = LoadDetailByCityContinuation(vm = this@NewHouseDetailViewModel))
      val favorityDeferred = async(block = FavoriteIdFetch(vm = this@NewHouseDetailViewModel))
      val askDeferred = async(block = AskVisibilityFetch(vm = this@NewHouseDetailViewModel))
      val layoutDeferred = async(block = LayoutListFetchAlt(vm = this@NewHouseDetailViewModel))
      val otherInfoDeferred = async(block = OtherInfoFetchAlt(vm = this@NewHouseDetailViewModel))
      val discountDeferred = async(block = DiscountListFetchAlt(vm = this@NewHouseDetailViewModel))
      val operateDeferred = async(block = OperateInfoFetch(vm = this@NewHouseDetailViewModel))
      val videoDeferred = async(block = VideoListFetch(vm = this@NewHouseDetailViewModel))
      val imOperateDeferred = async(block = ImOperateInfoFetch(vm = this@NewHouseDetailViewModel))
      val groupDeferred = async(block = JoinGroupFetch(vm = this@NewHouseDetailViewModel))

      // Wait for these two before the detail response is handled.
      for (deferred in arrayOf(askDeferred, groupDeferred)) {
        deferred.await()
      }

      val detailResponse = detailByCityDeferred.await()
      if (!detailResponse.isSuccess()) {
        postLoadFinish(detailResponse)
        return@coroutineScope
      }

      // All fields are merged into the bean before setDetailBean, so observers see one complete
      // bean rather than a series of partial updates.
      val detailBean = detailResponse.data()
      detailBean.layoutResponse = layoutDeferred.await().dataOrNull()
      detailBean.otherInfoBean = otherInfoDeferred.await().dataOrNull()
      detailBean.operateInfoBean = operateDeferred.await().dataOrNull()
      detailBean.discountModels = discountDeferred.await().dataOrNull()
      detailBean.imOperateBean = imOperateDeferred.await().dataOrNull()
      detailBean.videoModel = videoDeferred.await().dataOrNull()
      detailBean.favoriteId = favorityDeferred.await()

      // Positions other than TOP, BOTTOM and CENTER are ignored. A repeated position keeps the
      // last entry, and a slot with no entry keeps its earlier value.
      groupDeferred.await().dataOrNull()?.forEach { traffic ->
        when (traffic.position) {
          "TOP" -> topReferral = traffic
          "BOTTOM" -> bottomReferral = traffic
          "CENTER" -> centerReferral = traffic
        }
      }

      // The favorite flag comes from the ask fetch, while the title's collected state comes from
      // favoriteId. The two come from separate requests and are set separately.
      val favorite = askDeferred.await()
      setFavorite(favorite)
      collectStatusFlow.updateCollected(detailBean.favoriteId > 0)
      setDetailBean(detailBean)

      // This runs after setDetailBean, so the exposure event sees the merged bean.
      EventTracker.HouseDetailTracker.trackNewHouseDetailExposure(getDetailBean())
      postLoadFinish(detailResponse)
    }
  }
}
