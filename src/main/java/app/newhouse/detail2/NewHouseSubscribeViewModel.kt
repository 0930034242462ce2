/*
 * Loads a new house's dynamic list, tracks whether the user is subscribed to that house's topic,
 * and toggles that subscription. A successful dynamic-list load triggers a status fetch, which
 * writes both the Compose state and the live data. Toggling runs a login check, then a confirm
 * dialog, then subscribeCoroutine, which uses subscribeState.topic to choose between cancel and
 * insert and then refreshes the status. The loading indicator works through paired counters: each
 * showLoading increment is matched by a hideLoading increment when the job completes.
 */
package app.newhouse.detail2

import android.app.Dialog
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import app.analytics.CancelSubscribeTopicNotifyEvent
import app.analytics.SubscribeTopicNotifyEvent
import app.auth.buildLoginRequest
import app.chat.navClue
import app.livedata.ChangeLiveData
import app.state.EventTracker
import app.state.SessionStore
import app.util.AppState
import app.util.resolve
import app.util.showAppToast
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseDynamicBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import com.prisavex.online.data.bean.user.CancelUserSubscribeReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.bean.user.UserSubscribeBean
import com.prisavex.online.data.bean.user.UserSubscribeReq
import com.prisavex.online.data.bean.user.UserSubscribeType
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlin.coroutines.resume
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import navigation.Launcher
import navigation.Navigator
import repository.NewHouseRepo
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class NewHouseSubscribeViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

  private val dynamicApi by lazy { resolve<NewHouseRepo>() }

  private val subscribeApi by lazy { resolve<UserRepo>() }

  val subscribeStatusLiveData = ChangeLiveData<UserSubscribeBean>()

  val dynamicListLiveData = ChangeLiveData<List<NewHouseDynamicBean>>()

  /**
   * A topic above zero marks an existing subscription and also supplies the id that a cancel
   * request sends; only updateSubscribeStatus assigns it.
   */
  var subscribeState by mutableStateOf(UserSubscribeBean())
    private set

  fun chooseBrokerByClueType(
    detailBean: NewHouseDetailBean,
    clueType: ClueType,
    layoutBean: NewHouseLayoutBean?,
    startEntranceType: StartEntranceType,
    withSubscribe: Boolean = false,
    list: List<String> = listOf("您好，可以为我介绍一下这套房的首付和贷款方式吗？"),
  ) {
    viewModelScope.launch {
      uiEvent.showLoading.increment()
      Navigator.navClue(detailBean, clueType, startEntranceType, withSubscribe, list, layoutBean)
    }.invokeOnCompletion {
      uiEvent.hideLoading.increment()
    }
  }

  fun dynamicList(id: Long) {
    viewModelScope.launch {
      dynamicApi.dynamicList(id).apply {
        if (isSuccess()) {
          dynamicListLiveData.setIfChanged(data())
          // The subscription status is fetched only after the list loads successfully;
          // postLoadFinish runs whether the load succeeded or failed.
          updateSubscribeStatus(id)
        }
        if (!isSuccess()) {
          dataOrNull()
          showAppToast(msg())
        }
        postLoadFinish()
      }
    }
  }

  fun subscriptionOpt(detail: NewHouseDetailBean) {
    EventTracker.HouseDetailTracker.trackHouseDynamicClick(HashMap<String, Any?>(detail.fmtLogParams))
    // Without a top activity no dialog can be shown, so nothing changes, though the click was
    // already tracked.
    val activity = AppState.topActivity ?: return
    if (UserPreference.isNoLogin()) {
      Launcher.launch(
        request = Navigator.buildLoginRequest(
          LoginFromEnum.Subscribe, RegisterModuleEnum.NEWHOUSE_CLUE
        )
      ) {
        // After the login flow, this callback re-enters the whole operation, so the login check,
        // the cancel decision and the dialog are redone under the new session.
        subscriptionOpt(detail)
      }
      return
    }
    // The choice is fixed here, before the dialog opens: for example, topic 12 leads to the cancel
    // dialog and then a cancel request.
    val cancel = subscribeState.topic > 0
    viewModelScope.launch {
      // Ask the user to confirm before changing the subscription
      val confirmed = suspendCancellableCoroutine<Boolean> { continuation ->
        if (cancel) {
          activity.showCancelSubscribeDialog(
            onConfirm = { dialog: Dialog ->
              CancelSubscribeTopicNotifyEvent()
              dialog.dismiss()
              continuation.resume(true)
            },
            onCancel = { dialog: Dialog ->
              dialog.dismiss()
              continuation.resume(false)
            }
          )
        } else {
          activity.showSubscribeDialog(
            onConfirm = { dialog: Dialog ->
              EventTracker.HouseDetailTracker.trackSubscribeDynamicClick(HashMap<String, Any?>(detail.fmtLogParams))
              SubscribeTopicNotifyEvent()
              dialog.dismiss()
              continuation.resume(true)
            },
            onCancel = { dialog: Dialog ->
              dialog.dismiss()
              continuation.resume(false)
            }
          )
        }
      }
      // A declined dialog resumes with false and sends no request. The inner launch ties
      // hideLoading to the request job, which pairs it with the showLoading inside
      // subscribeCoroutine.
      if (confirmed) {
        viewModelScope.launch {
          subscribeCoroutine(true, cancel, detail)
        }.invokeOnCompletion {
          uiEvent.hideLoading.increment()
        }
      }
    }
  }

  fun updateSubscribeStatus(houseId: Long?) {
    // Does nothing for a null id or a logged-out user, and a failed request leaves the previous
    // state in place.
    if (houseId != null && !UserPreference.isNoLogin()) {
      viewModelScope.launch {
        subscribeApi.existUserSubscribe(houseId).apply {
          if (isSuccess()) {
            subscribeState = data()
            subscribeStatusLiveData.setIfChanged(data())
          }
        }
      }
    }
  }

  /**
   * When showLoading is true, the caller must increment hideLoading once this returns.
   */
  private suspend fun subscribeCoroutine(showLoading: Boolean, cancel: Boolean, bean: NewHouseDetailBean) {
    if (showLoading) {
      uiEvent.showLoading.increment()
    }
    if (cancel) {
      // Reads subscribeState.topic at request time, not the value seen when the dialog opened.
      subscribeApi.cancelUserSubscribeById(CancelUserSubscribeReq(subscribeState.topic))
    } else {
      subscribeApi.insertUserSubscribe(
        UserSubscribeReq(
          buildList {
            // The primary broker comes first, then the list, with no deduplication: broker 5 and a
            // list of 5 and 7 give [5, 5, 7].
            bean.model.broker?.id?.let { add(it) }
            bean.model.brokerList?.forEach { add(it.id) }
          },
          newhouseId = bean.model.id,
          subscribeType = UserSubscribeType.TOPIC
        )
      )
    }.apply {
      if (isSuccess()) {
        data()
        // On success, the state is refreshed from the server instead of being flipped locally.
        updateSubscribeStatus(bean.model.id)
        SessionStore.priceFlag.increment()
        showAppToast(if (cancel) "取消订阅成功" else "订阅成功")
      } else {
        showAppToast(msg())
      }
    }
  }
}
