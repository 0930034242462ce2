/*
 * Runs a paged Follow or History list of house records: loading pages, following and unfollowing
 * entries, clearing history, and opening an entry's detail page. PageListState pulls pages through
 * loadPage, and PageListHolder renders them with a retry action and an extra page for the
 * logged-out Follow case. Every network action raises the shared loading counter when it starts
 * and lowers it when its coroutine completes. args must be assigned before any list or action
 * method runs, because each one reads it.
 */
package record

import androidx.lifecycle.viewModelScope

import app.analytics.CollectCancelFootprintEvent
import app.analytics.CollectCancelFollowEvent
import app.analytics.CollectInFootprintEvent
import app.compose.PageListHolder
import app.compose.PageListState
import app.compose.state
import app.livedata.ChangeLiveData
import app.livedata.DedupLiveData
import app.livedata.SkipFirstLiveData
import app.network.ApiResponse
import app.state.EventTracker
import app.state.SessionStore
import app.util.resolve
import app.util.showAppToast
import app.web.openWebPage
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.user.AddFollowReq
import com.prisavex.online.data.bean.user.CancelFollowReq
import com.prisavex.online.data.bean.user.RecordBean
import com.prisavex.online.data.bean.user.RecordParamBean
import com.prisavex.online.data.entity.CityEntity
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import com.prisavex.online.data.preferences.isNoLogin
import repository.UserRepo
import navigation.Navigator
import navigation.launchResult
import normevia.ComposableSingletons
import normevia.ListScaffold
import normevia.RecordItem
import normevia.RecordType
import ui.base.BaseViewModel
import ui.base.UiEvent
import kotlinx.coroutines.launch

/**
 * Ties the list state and its actions to the configuration held in args.
 */
class RecordViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so loadPage,
     * refresh and every action need it set first.
     */
    lateinit var args: RecordItem

    /**
     * Resolved on first use, so the repository is looked up only when the first request is made.
     */
    private val service by lazy { resolve(UserRepo::class, null) }

    val loginState = ChangeLiveData<Boolean>()

    /**
     * Emits the house type whose history was cleared, and only after the clear succeeds.
     */
    val bizTypeEvent = SkipFirstLiveData<HouseTypeEnum>()

    /**
     * With isAutoLoadFirstPage false, nothing loads until refresh is called. Placeholder rows use
     * RecordBean.placeholder, which canOperate and openRecord both reject.
     */
    val pageListState = PageListState(
        loadData = ::loadPage,
        loadFinish = { response, _ -> response.postLoadFinish() },
        isAutoLoadFirstPage = false,
        placeholderData = RecordBean.placeholder
    )
    val pageListView = PageListHolder(pageListState) {
        setRetryAction { refresh() }
        setDefaultContent { ListScaffold(this@RecordViewModel) }
        // This extra page is tied to isNoLoginFollowing, the same condition that makes refresh
        // return without loading.
        addPage({ isNoLoginFollowing() }, ComposableSingletons.lambda1)
    }

    /** The Follow pick list (chat "send house"): edit mode, the records picked, the pick event. */
    val editMode: DedupLiveData<Boolean> = DedupLiveData()
    /**
     * A mutable list kept for the pick list; no method in this class reads or changes it.
     */
    val selectedRecords: ArrayList<RecordBean> = ArrayList()
    val selectEvent: SkipFirstLiveData<RecordBean?> = SkipFirstLiveData()

    fun addFollow(position: Int, item: RecordBean) {
        // hideLoading runs in invokeOnCompletion, so it fires on success, failure or cancellation
        // and stays paired with showLoading.
        viewModelScope.launch {
            uiEvent.showLoading.increment()
            val response = service.addFollow(AddFollowReq(args.houseType, item.recordId))
            when {
                response.isSuccess -> {
                    // Replaces the row with a copy built from the response data. position must
                    // still point at this item when the request returns.
                    pageListState.items[position] = item.copy(response.data())
                    state.value = null
                    showAppToast("关注成功")
                    SessionStore.houseTypeSelection.update(args.houseType)
                    // 埋点
                    CollectInFootprintEvent(args.houseType)
                }
                else -> {
                    val data = response.dataOrNull()
                    showAppToast("操作失败")
                }
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    /**
     * Example: logged in, a non-placeholder item with status "DISABLED" in the Follow list gives
     * true, while the same item in History gives false.
     */
    fun canOperate(item: RecordBean): Boolean {
        return UserPreference.isLogin() && item != RecordBean.placeholder && (item.model.status == "ENABLED" || args.recordType == RecordType.Follow)
    }

    fun cancelFollow(position: Int, item: RecordBean) {
        viewModelScope.launch {
            uiEvent.showLoading.increment()
            // History rows unfollow by their favorite value, Follow rows by their id.
            val id = when (args.recordType) {
                RecordType.History -> item.favorite
                RecordType.Follow -> item.id
            }
            val response = service.cancelFollow(CancelFollowReq(id))
            when {
                response.isSuccess -> {
                    response.data()
                    // In Follow the row is removed by equality with item. In History it stays and
                    // is replaced by copy(0L).
                    if (args.recordType == RecordType.Follow) pageListState.items.remove(item)
                    else pageListState.items[position] = item.copy(0L)
                    if (args.recordType != RecordType.Follow) state.value = null
                    showAppToast("取消关注成功")
                    // 埋点
                    val isHistory = args.recordType == RecordType.History
                    if (isHistory) {
                        SessionStore.houseTypeSelection.update(args.houseType)
                        CollectCancelFootprintEvent()
                    } else CollectCancelFollowEvent()
                }
                else -> {
                    val data = response.dataOrNull()
                    showAppToast("操作失败")
                }
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    /**
     * The clear is sent only for the given bizType. On success that type is published through
     * bizTypeEvent.
     */
    fun doClearAll(bizType: HouseTypeEnum) {
        viewModelScope.launch {
            uiEvent.showLoading.increment()
            val response = service.clearAllHistory(bizType)
            when {
                response.isSuccess -> {
                    val data = response.data()
                    bizTypeEvent.update(bizType)
                    showAppToast("操作成功")
                }
                else -> {
                    val data = response.dataOrNull()
                    showAppToast("操作失败")
                }
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    /**
     * True only when logged out on the Follow list. refresh then does nothing, and the holder
     * shows its extra page.
     */
    fun isNoLoginFollowing(): Boolean {
        return UserPreference.isNoLogin() && args.recordType == RecordType.Follow
    }

    /**
     * 跳转到房源详情
     */
    fun openRecord(item: RecordBean) {
        // Placeholder rows shown during loading cannot be opened.
        if (item.isPlaceholder) return

        state.value = null

        // Each branch stops with a toast before navigating if the status is not "ENABLED". The
        // city is then never pushed, so pushRecentCity and popRecentCity stay paired. The value of
        // the chosen navigation call becomes loginResult.
        val loginResult = when (args.houseType) {
            HouseTypeEnum.AUCTION -> {
                if (item.model.status != "ENABLED") {
                    showAppToast("该法拍房已下架")
                    return
                }
                Navigator.openWebPage(
                    WebConfig.auctionDetailUrl(item.citySimple ?: "", item.recordId.toString())
                )
            }
            HouseTypeEnum.NEWHOUSE -> {
                if (item.model.status != "ENABLED") {
                    showAppToast("该楼盘已下架")
                    return
                }
                Navigator.navigate(NewHouseDetailPage::class, NewHouseDetailArgs(item.recordId))
            }
            HouseTypeEnum.GARDEN -> {
                if (item.model.status != "ENABLED") {
                    showAppToast("该楼盘已下架")
                    return
                }
                Navigator.navigate(GardenDetailPage::class, GardenDetailArgs(item.recordId))
            }
            HouseTypeEnum.GARDEN_MANUAL -> {
                if (item.model.status != "ENABLED") {
                    showAppToast("该小区手册已下架")
                    return
                }
                Navigator.openWebPage(
                    WebConfig.gardenManualUrl(item.citySimple ?: "", item.recordId)
                )
            }

            else -> {
                if (item.model.status != "ENABLED") {
                    showAppToast("该房源已下架")
                    return
                }
                // Of all the branches, only the residence branch records a click event, keyed by
                // record id and the house type name.
                EventTracker.HouseClickTracker.trackHouseClick(hashMapOf("id" to item.recordId, "bizType" to args.houseType.name))
                Navigator.navResidenceDetail(ResidenceDetailArgs(args.houseType, item.recordId))
            }
        }
        // The item's city is pushed before the result is awaited and popped in the launchResult
        // callback.
        CityEntity.pushRecentCity(item.city)
        launchResult(loginResult) {
            CityEntity.popRecentCity()
        }
    }

    /**
     * Called by PageListState for each page. The when covers both RecordType cases without an
     * else, sending Follow lists to follow and History lists to history.
     */
    suspend fun loadPage(page: Int): ApiResponse<PageListBean<RecordBean>> {
        // The page number from PageListState is sent as currentPage.
        val param = RecordParamBean(args.houseType, currentPage = page)
        return when (args.recordType) {
            RecordType.Follow -> service.follow(param)
            RecordType.History -> service.history(param)
        }
    }

    /**
     * The retry action calls this with the default force of true.
     */
    fun refresh(force: Boolean = true) {
        if (isNoLoginFollowing()) return
        viewModelScope.launch {
            pageListState.refresh(force)
        }
    }
}
