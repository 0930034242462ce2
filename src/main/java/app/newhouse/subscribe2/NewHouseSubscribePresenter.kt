/*
 * Runs the subscribe and unsubscribe flow for a new-house listing's opening and price-change
 * reminders. The public click handlers first send a logged-out user to the login flow. Otherwise
 * they read the view model's subscribeState, where a positive openDate or priceChange marks an
 * existing subscription, and show either a subscribe dialog or a cancel confirmation. Confirming
 * launches a coroutine on the activity that calls UserRepo. On success it asks the view model to
 * refresh status for detail.model.id, increments a SessionStore flag and shows a toast.
 */
package app.newhouse.subscribe2

import app.analytics.CancelSubscribeOpenNotifyEvent
import app.analytics.CancelSubscribePriceNotifyEvent
import app.analytics.SubscribeOpenNotifyEvent
import app.analytics.SubscribePriceNotifyEvent
import app.auth.buildLoginRequest
import app.dialog2.AlertDialog
import app.newhouse.detail2.NewHouseSubscribeViewModel
import app.state.EventTracker
import app.state.SessionStore
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.user.CancelUserSubscribeReq
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.bean.user.UserSubscribeReq
import com.prisavex.online.data.bean.user.UserSubscribeType
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.UserRepo
import ui.base.BaseActivity
import ui.base.launch

/**
 * The activity hosts every dialog and coroutine, and the view model's subscribeState decides which
 * branch each click takes.
 */
class NewHouseSubscribePresenter(
    private val activity: BaseActivity,
    val viewModel: NewHouseSubscribeViewModel,
    val detail: NewHouseDetailBean
) {
    /**
     * The repository is resolved on the first network call, not when the presenter is built.
     */
    private val service: UserRepo by lazy {
        resolve()
    }

    /**
     * Cancels by subscription id, not by house id. On failure it only shows a generic retry toast,
     * so subscribeState is left unchanged.
     */
    private fun cancelSubscribe(subscribeType: UserSubscribeType, subscribeId: Long) {
        activity.launch {
            val response =
                service.cancelUserSubscribeById(CancelUserSubscribeReq(id = subscribeId))
            if (response.isSuccess()) {
                response.data() // 这里data没有返回
                // Status is reloaded by house id rather than edited locally, so the next click
                // routes from whatever the refreshed state holds.
                viewModel.updateSubscribeStatus(detail.model.id)

                when (subscribeType) {
                    // Only PRICE_CHANGE and OPEN bump a counter; any other type skips this step.
                    UserSubscribeType.PRICE_CHANGE -> SessionStore.areaFlag.increment()
                    UserSubscribeType.OPEN -> SessionStore.cityFlag.increment()
                    else -> {
                    }
                }

                showAppToast("取消订阅成功")
            } else {
                val errorResp = response.dataOrNull()
                showAppToast("系统错误，请重试")
            }
        }
    }

    /**
     * 取消订阅 订阅开盘
     */
    private fun showCancelOpenDialog() {
        AlertDialog(activity)
            .addMessage("确定取消订阅该楼盘的开盘提醒？")
            .addConfirm("确认") {
                it.dismiss()
                // Here openDate carries the id sent for cancellation; onOpenSubscribeClick only
                // reaches this dialog when that value is above zero.
                cancelSubscribe(UserSubscribeType.OPEN, viewModel.subscribeState.openDate)
            }
            .addCancel()
            .show()
    }

    /**
     * 取消订阅 取消提醒
     */
    private fun showCancelPriceDialog() {
        AlertDialog(activity)
            .addMessage("确定取消订阅该楼盘的变价提醒？")
            .addConfirm("确认") {
                it.dismiss()
                cancelSubscribe(
                    UserSubscribeType.PRICE_CHANGE,
                    viewModel.subscribeState.priceChange
                )
            }

            .addCancel()
            .show()
    }

    fun onOpenSubscribeClick() {
        // A logged-out user gets only the login request; no dialog or analytics event fires on
        // that path.
        if (UserPreference.isNoLogin()) {
            Navigator.buildLoginRequest(
                LoginFromEnum.Subscribe,
                RegisterModuleEnum.NEWHOUSE_CLUE
            )
        } else {
            // Zero or negative means not subscribed. For example, 0 opens the subscribe dialog,
            // while 42 opens the cancel dialog and later cancels id 42.
            if (viewModel.subscribeState.openDate <= 0) {
                showOpenRemindDialog()
                SubscribeOpenNotifyEvent()
                EventTracker.HouseDetailTracker.trackOpeningQuotationClick(HashMap<String, Any?>(detail.fmtLogParams))

            } else {
                showCancelOpenDialog()
                CancelSubscribeOpenNotifyEvent()
            }
        }
    }

    fun onPriceChangeClick() {
        if (UserPreference.isNoLogin()) {
            Navigator.buildLoginRequest(
                LoginFromEnum.Subscribe,
                RegisterModuleEnum.NEWHOUSE_CLUE
            )
        } else {
            // This is the same routing rule as for opening reminders, keyed on priceChange
            // instead.
            if (viewModel.subscribeState.priceChange <= 0) {
                showPriceRemindDialog()
                SubscribePriceNotifyEvent()
                EventTracker.HouseDetailTracker.trackPriceAlertsClick(HashMap<String, Any?>(detail.fmtLogParams))

            } else {
                showCancelPriceDialog()
                CancelSubscribePriceNotifyEvent()
            }
        }
    }

    /**
     * Public, so callers can pass a discountId; the dialogs in this class call it with the default
     * null.
     */
    fun subscribe(subscribeType: UserSubscribeType, discountId: Long? = null) {
        activity.launch {

            // The single broker's id goes first if present, then every id in brokerList;
            // duplicates are kept, and with neither present the list is empty.
            val brokerIdList = arrayListOf<Long>()
            detail.model.broker?.id?.let { brokerIdList.add(it) }
            detail.model.brokerList?.forEach { brokerIdList.add(it.id) }

            val response = service.insertUserSubscribe(
                UserSubscribeReq(
                    brokerIds = brokerIdList,
                    discountId = discountId,
                    newhouseId = detail.model.id,
                    subscribeType = subscribeType
                )
            )
            if (response.isSuccess()) {
                val subscribeId = response.data()
                viewModel.updateSubscribeStatus(detail.model.id)
                // This uses the same type-to-flag mapping as cancelSubscribe, so subscribing to or
                // cancelling a type bumps the same counter.
                when (subscribeType) {
                    UserSubscribeType.PRICE_CHANGE -> SessionStore.areaFlag.increment()
                    UserSubscribeType.OPEN -> SessionStore.cityFlag.increment()
                    else -> {
                    }
                }
                showAppToast("订阅成功")
            } else {
                val errorResp = response.dataOrNull()
                showAppToast("系统错误，请重试")
            }
        }
    }

    /**
     * 订阅开盘
     */
    private fun showOpenRemindDialog() {
        AlertDialog(activity)
            .addTitle("订阅开盘提醒")
            .addMessage("开盘信息及时了解，买房时机不错过！")
            .addAgreement("订阅即同意接受专业经纪人为您讲解")
            .addConfirm("立即订阅") {
                it.dismiss()
                // subscribe only launches the coroutine, so this tracking call runs before the
                // request completes, whatever its outcome.
                subscribe(subscribeType = UserSubscribeType.OPEN)
                EventTracker.HouseDetailTracker.trackSubscribeOpeningQuotationClick(HashMap<String, Any?>(detail.fmtLogParams))
            }
            .addCancel()
            .show()
    }

    /**
     * 订阅变价
     */
    private fun showPriceRemindDialog() {
        AlertDialog(activity)
            .addTitle("订阅变价提醒")
            .addMessage("降价信息立即知晓，把握购房最佳时机！")
            .addAgreement("订阅即同意接受专业经纪人为您讲解")
            .addConfirm("立即订阅") {
                it.dismiss()
                // The dialog closes first, and the price-change subscription then proceeds
                // asynchronously like the opening one.
                subscribe(subscribeType = UserSubscribeType.PRICE_CHANGE)
                EventTracker.HouseDetailTracker.trackSubscribePriceAlertsClick(HashMap<String, Any?>(detail.fmtLogParams))
            }
            .addCancel()
            .show()
    }
}
