/*
 * Runs the app's launch screen: it drops duplicate launches, asks for privacy consent on first
 * run, sets up device identity, and then opens MainPage, sometimes after a launch ad. init screens
 * out repeat launcher and deep-link starts before the base setup runs. loadData then runs one
 * coroutine in a fixed order: consent dialogs, device id and OAID, activation report, then the
 * per-launch refreshes. It ends in navToMainPage either directly or from the ad's finish callback.
 */
package com.prisavex.online

import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Modifier
import androidx.lifecycle.lifecycleScope
import app.analytics.AbiStatisticsEvent
import app.analytics.SdkInitTask
import app.dialog2.AlertDialog
import app.glue.DeepLinkHandler
import app.glue.FeatureFlag
import app.util.AppState
import app.util.appendWithSpans
import app.util.clickableSpan
import app.util.getColorCompat
import app.util.requestNotifyPermission
import app.util.resolve
import app.util.setStatusBarStyle
import app.util.waitResult
import app.web.openWebPage
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.MainPage
import com.prisavex.online.data.preferences.AdPreference
import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.isInitialized
import com.umeng.commonsdk.UMConfigure
import ad.compose.LauncherAd
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import navigation.Navigator
import repository.AdBehavior
import repository.ExpandRepo
import repository.UserRepo
import java.util.UUID
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import ui.base.BaseActivity

class WelcomeActivity : BaseActivity() {
    /**
     * Resolved lazily on first use in loadData; despite the property name, this holds a UserRepo.
     */
    private val settingsViewModel by lazy { resolve<UserRepo>() }
    private val deviceViewModel by lazy { resolve<ExpandRepo>() }

    override fun init() {
        // 防止从桌面启动重复实例
        if (isRepeatLaunchFromLauncher()) {
            // Finishing before super.init means the base setup never runs for a duplicate
            // instance.
            finish(); return
        }

        // 防止从DeepLink重复实例
        if (AppState.activities.size > 1 && intent.scheme == "online") {
            // When other activities already exist, the deep-link intent goes to DeepLinkHandler
            // and this instance closes, so no second launch flow starts.
            DeepLinkHandler.resolveInstallParams(intent)
            finish(); return
        }

        super.init()
    }

    private fun isRepeatLaunchFromLauncher(): Boolean {
        // True when a MAIN/LAUNCHER intent lands on an activity that is not the root of its task.
        return !isTaskRoot && intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
            && Intent.ACTION_MAIN == intent.action
    }

    override fun initView() {

    }

    override fun loadData(refresh: Boolean) {
        lifecycleScope.launch {
            // The whole block runs only while DevicePreference reports itself uninitialized, which
            // is normally the first launch.
            if (!DevicePreference.isInitialized()) {
                // 首次启动需先同意隐私政策
                if (!showPrivacyDialog()) {
                    // Refusing the first dialog offers a second one; refusing both finishes before
                    // any preference is written, so the next launch asks again.
                    if (!showPrivacyExitDialog()) {
                        finish()
                        return@launch
                    }
                }
                AbiStatisticsEvent()
                DevicePreference.uuid = generateDeviceId()
                // This bridges the OAID callback into the coroutine with no timeout, so loading
                // waits until the callback fires; a second resume would throw
                // IllegalStateException.
                val oaid = suspendCoroutine<String> { continuation ->
                    UMConfigure.getOaid(applicationContext) { id ->
                        continuation.resume(id)
                    }
                }
                DevicePreference.oaid = oaid
                val channel = UMConfigure.sChannel
                // The activation report sends the install channel together with the OAID just
                // stored.
                AdBehavior.report(
                    channel, AdBehavior.BehaviorType.ACTIVATION, DevicePreference.oaid
                )
                requestNotifyPermission()
            }
            // The steps from here run on every launch, not only the first.
            settingsViewModel.updateUserInfoAsync()
            deviceViewModel.loadLaunchAdAsync()
            (application as PrisaVexApp).initAsync()
            DeepLinkHandler.resolveInstallParams(intent)

            val adBean = AdPreference.launchAdBean
            if (FeatureFlag.enabled && adBean != null) {
                // Clearing the flag before showing the ad means a later pass through loadData goes
                // straight to the main page while the flag stays false.
                FeatureFlag.enabled = false
                setContent {
                    // The ad's completion lambda is the only route to navToMainPage on this
                    // branch.
                    LauncherAd(content = { adBean }, modifier = Modifier.fillMaxSize()) { navToMainPage() }
                }
            } else {
                navToMainPage()
            }
        }
    }

    // 等待 SDK 初始化后获取 UMID，超时或为空时使用随机 UUID
    private suspend fun generateDeviceId(): String {
        // Waits for the SDK init task first, so the whole call can take longer than the
        // five-second limit below.
        resolve<SdkInitTask>().await()
        // A null from the timeout falls back to a random UUID. For example, if the UMID is still
        // blank after 5000 ms, a fresh UUID string is stored.
        return withTimeoutOrNull(5000L) {
            waitResult(
                result = { UMConfigure.getUMIDString(this@WelcomeActivity) },
                filter = { !it.isNullOrBlank() })
        } ?: UUID.randomUUID().toString()
    }

    /**
     * Suspends until a button is tapped: "agree" resumes with true, and "disagree" resumes with
     * false.
     */
    private suspend fun showPrivacyDialog(): Boolean = suspendCancellableCoroutine { cont ->
        val message = SpannableStringBuilder()
            .append("亲爱的用户，请您充分阅读看房网")
            .appendWithSpans("《用户协议》", clickableSpan {
                // The agreement links open in-app web pages while the dialog stays up.
                Navigator.openWebPage(WebConfig.serviceAgreementUrl)
            })
            .append("和")
            .appendWithSpans("《隐私政策》", clickableSpan {
                Navigator.openWebPage(WebConfig.privacyAgreementUrl)
            })
            .append("，点击“同意”按钮代表您已同意前述协议、政策及下述约定：\n")
            .append("1. 在您使用“看房网”App过程中，我们将合法、合理的使用必要的信息；\n")
            .append("2. 基于您的授权，我们可能会获取您的地理位置、手机号码、相机等相关权限；\n")
            .append("3. 为了给您提供缓存服务，我们会申请系统储存权限；\n")
            .append("4. 您可以查询、修改您的个人信息，我们也提供账户注销渠道。")
        AlertDialog(this)
            .addTitle("用户协议和隐私条款")
            .addMessage(message, textSize = 14f)
            .addConfirm("同意", textSize = 16f) {
                it.dismiss()
                cont.resume(true)
            }
            .addCancel("不同意", textSize = 16f) {
                it.dismiss()
                cont.resume(false)
            }
            .apply {
                ui.messageText.gravity = Gravity.START
                ui.messageText.setLinkTextColor(getColorCompat(R.color.base_blue_00b3ff))
                // Without LinkMovementMethod the clickable spans would not react to taps; the
                // transparent highlight hides the tap highlight.
                ui.messageText.movementMethod = LinkMovementMethod.getInstance()
                ui.messageText.highlightColor = Color.TRANSPARENT
            }
            .show()
    }

    /**
     * A second chance after refusal; its cancel button means the user will leave, and the caller
     * finishes the activity.
     */
    private suspend fun showPrivacyExitDialog(): Boolean = suspendCancellableCoroutine { cont ->
        val message = SpannableStringBuilder()
            .append("亲爱的用户，我们将严格按照")
            .appendWithSpans("《用户协议》", clickableSpan {
                Navigator.openWebPage(WebConfig.serviceAgreementUrl)
            })
            .append("和")
            .appendWithSpans("《隐私政策》", clickableSpan {
                Navigator.openWebPage(WebConfig.privacyAgreementUrl)
            })
            .append("向您提供服务并保护您的个人信息，若您仍不同意，将影响您使用看房网。")
        AlertDialog(this)
            .addTitle("用户协议和隐私条款")
            .addMessage(message, textSize = 14f)
            .addConfirm("同意", textSize = 16f) {
                it.dismiss()
                cont.resume(true)
            }
            .addCancel("不同意并退出", textSize = 16f) {
                it.dismiss()
                cont.resume(false)
            }
            .apply {
                ui.messageText.gravity = Gravity.START
                ui.messageText.setLinkTextColor(getColorCompat(R.color.base_blue_00b3ff))
                ui.messageText.movementMethod = LinkMovementMethod.getInstance()
                ui.messageText.highlightColor = Color.TRANSPARENT
            }
            .show()
    }

    private fun navToMainPage() {
        // launchWhenResumed holds navigation until this activity is resumed, for example after
        // returning from a web page.
        lifecycleScope.launchWhenResumed {
            Navigator.navigate(MainPage::class) {
                if (intent != null) {
                    val target = intent.getStringExtra("target")
                    val args = intent.getSerializableExtra("args")
                    // The target and args extras are forwarded to MainPage only as a pair; if
                    // either is missing, neither is passed.
                    if (target != null && args != null) {
                        it.putExtra("target", target)
                        it.putExtra("args", args)
                    }
                }
            }
            // Finishing after navigating keeps this launch screen out of the back stack.
            finish()
        }
    }

    override fun applyStatusBar() {
        setStatusBarStyle(true, true)
    }
}
