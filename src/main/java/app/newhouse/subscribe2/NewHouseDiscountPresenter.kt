/*
 * Handles two ways a user can claim an offer on a new house: a free car voucher and a listed
 * discount. Both entry points first send a user who is not logged in to login, passing a callback
 * that calls the same method again. Otherwise they show a confirmation dialog. Confirming launches
 * a coroutine on the activity's lifecycle scope. It builds a subscribe request from the house id
 * and broker ids, sends it through the user repository, and shows a toast on success or failure,
 * with the activity's loading indicator raised at launch and lowered on completion.
 */
package app.newhouse.subscribe2

import android.annotation.SuppressLint
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import app.analytics.CancelDiscountEvent
import app.analytics.CancelFreecarDiscountEvent
import app.analytics.FreeCarDiscountEvent
import app.analytics.GetDiscountEvent
import app.auth.buildLoginRequest
import app.newhouse.detail2.NewHouseSubscribeViewModel
import app.state.EventTracker
import app.util.dpToPx
import app.util.resolve
import app.util.showAppToast
import app.network.onFail
import app.network.onSuccess
import com.prisavex.online.data.bean.newhouse.DiscountBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.bean.user.UserSubscribeReq
import com.prisavex.online.data.bean.user.UserSubscribeType
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import databinding.HouseDetailGetDiscountBinding
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.Navigator
import repository.UserRepo
import ui.base.BaseActivity
import app.dialog2.AlertDialog

/**
 * discounts is the list passed in by the caller and is changed in place when a discount
 * subscription succeeds.
 */
class NewHouseDiscountPresenter(
    val activity: BaseActivity,
    val vm: NewHouseSubscribeViewModel,
    val detail: NewHouseDetailBean,
    val discounts: MutableList<DiscountBean>
) {
    /**
     * Resolved on first use, which is inside a launched coroutine.
     */
    private val service by lazy { resolve<UserRepo>() }

    /**
     * 订阅获取免费专车
     */
    fun showFreeCarDialog() {
        // Tracking runs before the login check, so a call that redirects to login and then
        // re-enters after login tracks the click twice.
        EventTracker.HouseDetailTracker.trackCollectVouchersClick(HashMap<String, Any?>(detail.fmtLogParams))
        if (UserPreference.isNoLogin()) {
            Launcher.login(Navigator.buildLoginRequest(LoginFromEnum.Subscribe, RegisterModuleEnum.NEWHOUSE_CLUE)) {
                showFreeCarDialog()
            }
            // Returning here keeps the dialog from showing before login; the callback above shows
            // it afterwards.
            return
        }

        AlertDialog(activity)
            .addTitle("免费专车券")
            .addMessage("免费专车看房，好房随心挑选，全程专业服务！")
            .addAgreement("*领取即同意接受专业经纪人为您服务")
            .addConfirm("确认领取") {
                // The dialog is dismissed before the request starts, so the loading indicator is
                // what the user sees while it runs.
                it.dismiss()
                FreeCarDiscountEvent()
                EventTracker.HouseDetailTracker.trackConfirmCollectVouchersClick(HashMap<String, Any?>(detail.fmtLogParams))
                activity.uiEvent.let { ctrl ->
                    activity.lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                        ctrl.showLoading.increment()
                        // The primary broker comes first, then every broker in brokerList, with no
                        // duplicates removed: broker 7 and a list of [7, 9] give [7, 7, 9].
                        val brokers = mutableListOf<Long>().apply {
                            detail.model.broker?.id?.let { add(it) }
                            detail.model.brokerList?.forEach {
                                add(it.id)
                            }
                        }
                        val req = UserSubscribeReq(
                            brokers,
                            null,
                            detail.model.id,
                            UserSubscribeType.FREE_CAR
                        )
                        service.insertUserSubscribe(req).onSuccess {
                            // Unlike subscribe, a free car success updates state through the view
                            // model by house id rather than through the discounts list.
                            vm.updateSubscribeStatus(detail.model.id)
                            showAppToast("领取成功")
                        }.onFail {
                            showAppToast("系统错误，请重试")
                        }
                    }.invokeOnCompletion {
                        // invokeOnCompletion runs whether the job completes, throws or is
                        // cancelled, so hideLoading always follows the showLoading above.
                        ctrl.hideLoading.increment()
                    }
                }
            }.addCancel {
                it.dismiss()
                CancelFreecarDiscountEvent()
            }.show()
    }

    /**
     * Uses the same request flow as the free car path, but with type DISCOUNT and the given
     * discount id.
     */
    fun subscribe(discountId: Long?) {
        activity.uiEvent.let { ctrl ->
            activity.lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                ctrl.showLoading.increment()
                val brokers = mutableListOf<Long>().apply {
                    detail.model.broker?.id?.let { add(it) }
                    detail.model.brokerList?.forEach {
                        add(it.id)
                    }
                }

                val req = UserSubscribeReq(
                    brokers,
                    discountId,
                    detail.model.id,
                    UserSubscribeType.DISCOUNT
                )
                service.insertUserSubscribe(req).onSuccess {
                    // If no entry has discountId, indexOfFirst gives -1 and the indexing below
                    // throws.
                    val index = discounts.indexOfFirst { it.id == discountId }
                    // DiscountBean is replaced with a copy marked subscribed instead of being
                    // mutated.
                    discounts[index] = discounts[index].copy(subscribe = true)
                    showAppToast("获取成功")
                }.onFail {
                    showAppToast("系统错误，请重试")
                }
            }.invokeOnCompletion {
                ctrl.hideLoading.increment()
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun showDiscountDialog(discountBean: DiscountBean) {
        if (UserPreference.isNoLogin()) {
            Launcher.login(Navigator.buildLoginRequest(LoginFromEnum.Subscribe, RegisterModuleEnum.NEWHOUSE_CLUE)) {
                showDiscountDialog(discountBean)
            }
            return
        }


        val dialog = Dialog(activity)
        // Inflated with the dialog's context so the layout takes the dialog's theme.
        val discountDialog = HouseDetailGetDiscountBinding.inflate(LayoutInflater.from(dialog.context))
        dialog.setContentView(discountDialog.root)
        discountDialog.tvGardenName.text = detail.model.garden?.name
        discountDialog.tvTitle.text = discountBean.title
        discountDialog.tvValidity.text = "有效期：" + discountBean.startTime + " ~ " + discountBean.endTime

        discountDialog.btnReceive.setOnClickListener {
            dialog.dismiss()
            // subscribe runs on the activity's scope, so the request outlives this dismissed
            // dialog.
            subscribe(discountBean.id)
            GetDiscountEvent()
        }
        discountDialog.btnCancel.setOnClickListener {
            dialog.dismiss()
            CancelDiscountEvent()
        }
        dialog.window?.apply {
            attributes.gravity = Gravity.CENTER
            attributes.width = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes.horizontalMargin = 0F
            attributes.verticalMargin = 0F
            // Assigning attributes back calls setAttributes, which applies the gravity, size and
            // margin changes made above to the window.
            attributes = attributes
            // The transparent background together with 10 dp of padding leaves a clear margin
            // around the dialog's content.
            decorView.background = ColorDrawable(Color.TRANSPARENT)
            val padding = 10.dpToPx()
            decorView.setPadding(
                padding,
                padding,
                padding,
                padding
            )
        }
        dialog.show()
    }

}
