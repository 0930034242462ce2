/*
 * Hosts the settings screen: initView renders SettingsContent and hands it five private handlers
 * to call on user actions. Each handler either shows an AlertDialog or launches a coroutine in
 * lifecycleScope, so the work is cancelled when the activity is destroyed. Each launched coroutine
 * increments uiEvent.showLoading first and increments uiEvent.hideLoading from invokeOnCompletion,
 * so the two stay paired even on failure or cancellation.
 */
package com.prisavex.online.user

import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import app.analytics.LoginExitEvent
import app.compose.setActivityContent
import app.dialog2.AlertDialog
import app.state.EventTracker
import app.update.checkUpdate
import app.util.clearCache
import app.util.resolve
import app.util.showToast
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.clear
import kotlinx.coroutines.launch
import navigation.Navigator
import navigation.dialPhone
import repository.UserRepo
import settings.SettingsContent
import ui.base.BaseActivity

@PageView(page = EventTracker.Page2.SettingPage)
class SettingActivity : BaseActivity() {

    /**
     * The confirm button runs RecommendOffAction, which also turns the preference off; the cancel
     * button only dismisses.
     */
    private fun doCancelRecommend() {
        AlertDialog(this)
            .addMessage("关闭个性推荐后，安居汇将无法为您精准推荐房源")
            .addConfirm(str = "是", click = RecommendOffAction)
            .addCancel(click = DialogDismissAction)
            .show()
    }

    private fun doClearCache(stateContent: MutableState<String?>) {
        AlertDialog(this)
            .addMessage("确认清除本地缓存数据吗")
            .addConfirm(str = "是") {
                // The dialog is dismissed before the coroutine starts, so it is gone while the
                // loading indicator shows.
                it.dismiss()
                lifecycleScope.launch {
                    uiEvent.showLoading.increment()
                    clearCache()
                    ComparePreference.clear()
                    // The caller's state is reset last, so it changes only after both clears have
                    // returned.
                    stateContent.value = null
                }.invokeOnCompletion {
                    uiEvent.hideLoading.increment()
                }
            }
            .addCancel()
            .show()
    }

    private fun doLogout() {
        //用户退出事件
        LoginExitEvent()
        // LoginExitEvent is created before the launch, so it happens even if logout throws or the
        // scope is cancelled.
        lifecycleScope.launch {
            uiEvent.showLoading.increment()
            //需要调用 用户退出的接口
            val repo = resolve<UserRepo>()
            repo.logout()
            // finish runs only once repo.logout() has returned normally.
            finish()
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }

    }

    private fun doReport() {
        lifecycleScope.launch {
            uiEvent.showLoading.increment()
            val one = resolve<AppConfigLoader>().await()
            // With a null config or a null phone, no dialog appears, but the loading counter is
            // still released.
            one?.custServicePhone?.also { phone ->
                AlertDialog(this@SettingActivity)
                    .addTitle("投诉举报")
                    .addMessage("如您发现任何违法和不良信息，请拨打我们的" +
                        "投诉举报热线：" + "\n$phone" + "\n（服务时间：工作日9:00~18:00）")
                    .addConfirm(str = "拨打电话") {
                        it.dismiss()
                        Navigator.dialPhone(phone)
                    }
                    .addCancel()
                    .show()
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    private fun doUpdate() {
        lifecycleScope.launch {
            uiEvent.showLoading.increment()
            // The toast appears only when checkUpdate returns false.
            if (!checkUpdate(true)) {
                showToast("当前是最新版本")
            }
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    override fun initView() {
        setActivityContent {
            SettingsContent(
                onCacheClear = ::doClearCache,
                onComplaintClick = ::doReport,
                onVersionClick = ::doUpdate,
                onLogout = ::doLogout,
                onRecommendOff = ::doCancelRecommend
            )
        }
    }

    override fun loadData(refresh: Boolean) {

    }
}
