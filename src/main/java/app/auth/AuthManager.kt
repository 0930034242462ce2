/*
 * Runs one-tap phone-number login through PhoneNumberAuthHelper and falls back to the code-login
 * LoginPage. requestLogin only checks the environment and, on success, preloads the auth page.
 * startAuth shows the activity's loading dialog, stores the entry and module, and checks the
 * environment. When the environment is available it installs the page listener and UI, then asks
 * for a token; loginWithToken sends that token to UserRepo.login on the IO dispatcher. Every
 * outcome, including results from LoginPage, is written into the one LoginResult that startAuth
 * returns, so startAuth must run before any of these callbacks fire.
 */
package app.auth

import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.view.Gravity
import android.view.View
import app.analytics.LoginCancelEvent
import app.analytics.LoginInOneKeyEvent
import app.state.EventTracker
import app.util.application
import app.util.color
import app.util.drawable
import app.util.isEmulator
import app.util.ld
import app.util.resolve
import app.util.scope
import app.util.showAppToast
import com.prisavex.online.R
import com.prisavex.online.base.config.EnvType
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.LoginArgs
import com.prisavex.online.data.activity.LoginPage
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.LoginReq
import com.prisavex.online.data.bean.user.LoginTypeEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.PreLoginResultListener
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.LoginResult
import navigation.Navigator
import repository.UserRepo
import ui.base.BaseActivity

/** 一键登录管理 */
object AuthManager {

    /**
     * Assigned only inside checkEnvAvailable, after the emulator and cache checks; a later use
     * finds the instance created by the first check that got past them.
     */
    private lateinit var authHelper: PhoneNumberAuthHelper
    /**
     * Holds the activity's loading dialog so that the auth page opening (code 600001) or the
     * fallback page can dismiss it; nulling it after dismiss makes a second dismiss a no-op.
     */
    private var loginDialog: Dialog? = null
    /**
     * The same 5000 is passed to both getLoginToken and accelerateLoginPage.
     */
    private const val DEFAULT_VALUE = 5000

    // 号码认证环境是否已校验可用
    private var envAvailable = false

    /**
     * loginFrom, registerModule and authResult are set by startAuth and read later in SDK and page
     * callbacks; being lateinit, reading them before any startAuth throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var loginFrom: LoginFromEnum // 登录入口
    private lateinit var registerModule: RegisterModuleEnum // 注册模块
    private lateinit var authResult: LoginResult

    /** 新环境校验
     *
     * @param callback 校验结束回调: true 环境可用, false 环境不可用
     */
    private fun checkEnvAvailable(callback: ((Boolean) -> Unit)? = null) {
        // Any exception while setting up the SDK is reported to the callback as unavailable.
        try {
            // 判断模拟器
            if (isEmulator) {
                // On an emulator the SDK is never touched, so startAuth goes straight to the
                // code-login page.
                callback?.invoke(false)
                return
            }

            // A successful check is cached, so later calls answer true without creating a listener
            // or contacting the SDK.
            if (envAvailable) {
                callback?.invoke(true)
                return
            }

            // The listener passed here serves only the environment check; both outcomes detach it
            // at once, so later token results reach the listener installed by configureAuthUi.
            authHelper = PhoneNumberAuthHelper.getInstance(
                application,
                object : TokenResultListener {
                    override fun onTokenSuccess(jsonStringResult: String) {
                        val result = TokenRet.fromJson(jsonStringResult)
                        // Only code 600024 marks the environment available; any other code
                        // arriving in onTokenSuccess is ignored here.
                        if ("600024" == result.code) {
                            envAvailable = true
                            authHelper.setAuthListener(null)
                            // invoke returns Unit, which is never null, so the elvis branch runs
                            // only when callback is null, as on the requestLogin path.
                            callback?.invoke(true)
                                ?: accelerateLoginPage() // 无回调时加速拉起授权页
                        }

                    }

                    override fun onTokenFailed(jsonStringResult: String) {
                        envAvailable = false
                        authHelper.setAuthListener(null)
                        callback?.invoke(false)
                    }

                })
            // Logging is turned off and the auth key set before the check starts; its result
            // arrives through the listener above.
            authHelper.reporter?.setLoggerEnable(false)
            authHelper.setAuthSDKInfo(resolve(EnvType::class, null).authKey)
            authHelper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN) // 检测环境, 回调 onTokenSuccess 成功
        } catch (e: Exception) {
            callback?.invoke(false)
        }
    }

    /** 未登录时预先校验一键登录环境, 可用时加速拉起授权页 */
    fun requestLogin() {
        // Passing no callback makes a successful check continue into accelerateLoginPage instead
        // of reporting back.
        checkEnvAvailable()
    }

    /** 唤起验证码登录页 未登录 */
    private fun launchLoginPage() {
        // The loading dialog is dismissed before navigating so that it does not stay up behind the
        // code-login page.
        loginDialog?.dismiss()
        loginDialog = null
        // Success of LoginPage becomes RESULT_OK and anything else becomes RESULT_CANCELED on the
        // shared authResult, together with the page's data.
        Launcher.launch(
            Navigator.navigate(
                LoginPage::class, LoginArgs(
                    loginFrom, registerModule
                )
            )
        ) { success, data -> authResult.setResult(if (success) Activity.RESULT_OK else Activity.RESULT_CANCELED, data) }
    }

    /** 唤起授权页
     *
     * @param activity 当前页面，提供加载弹窗
     * @param loginFrom 登录入口
     * @param registerModule 注册入口
     *
     * @return 登录结果
     */
    fun startAuth(
        activity: BaseActivity,
        loginFrom: LoginFromEnum,
        registerModule: RegisterModuleEnum
    ): LoginResult {
        // Saved for LoginArgs, LoginReq and the tracking events, which all run later in callbacks.
        this.loginFrom = loginFrom
        this.registerModule = registerModule

        this.loginDialog = activity.loadingDialog

        // 加载中
        activity.loadingDialog.show()
        // configureAuthUi must run before getLoginToken so that page and token results reach its
        // listener.
        checkEnvAvailable {
            if (it) {
                configureAuthUi()
                authHelper.getLoginToken(application, DEFAULT_VALUE) // 获取登录token, 回调 onTokenSuccess 成功
            } else {
                launchLoginPage()
            }
        }

        // Each startAuth replaces the previous LoginResult; every later callback writes into this
        // instance through setResult.
        authResult = LoginResult(true) // 登录结果
        return authResult
    }

    /** 一键登录使用Token登录*/
    private fun loginWithToken(token: String) {
        // Builds a KEY_LOGIN request from the SDK token and the stored registerModule, then calls
        // login on the IO dispatcher.
        resolve(UserRepo::class, null).apply {
            val req = LoginReq(
                accessToken = token,
                loginTypeEnum = LoginTypeEnum.KEY_LOGIN,
                registerModule = registerModule.name
            )
            scope.launch(Dispatchers.IO) {
                val result = login(req)
                // The two conditions are complementary, so exactly one of RESULT_OK or
                // RESULT_CANCELED is set.
                if (result.isSuccess) {
                    result.data()
                    showAppToast("登录成功")
                    LoginInOneKeyEvent(loginFrom)
                    authResult.setResult(Activity.RESULT_OK, null)
                }
                if (!result.isSuccess) {
                    showAppToast("授权失败")
                    authResult.setResult(Activity.RESULT_CANCELED, null)
                }

                // The auth page is torn down only after the login call has returned, whichever way
                // it ended.
                removeAuthListeners()
                authHelper.hideLoginLoading()
                authHelper.quitLoginPage()
            }
        }
    }

    /** 加速拉起授权页*/
    private fun accelerateLoginPage() {
        // Both listener methods are empty, so the outcome of the preload is not observed.
        authHelper.accelerateLoginPage(
            DEFAULT_VALUE,
            object : PreLoginResultListener {
                override fun onTokenSuccess(vendor: String?) {
                }

                override fun onTokenFailed(vendor: String?, jsonStringResult: String?) {
                }

            })
    }

    /** 移除授权页监听与配置*/
    private fun removeAuthListeners() {
        // Clears the listener and all UI and layout configuration so that the next startAuth sets
        // them up anew through configureAuthUi.
        authHelper.setAuthListener(null)
        authHelper.setAuthUIConfig(null)
        authHelper.removeAuthRegisterViewConfig()
        authHelper.removeAuthRegisterXmlConfig()
    }

    /** 配置UI*/
    private fun configureAuthUi() {
        // Replaces the environment-check listener and handles the page-shown and token codes.
        authHelper.setAuthListener(object : TokenResultListener {
            override fun onTokenSuccess(jsonStringResult: String) {
                val result = TokenRet.fromJson(jsonStringResult)
                when (result?.code) {
                    // 启动授权页成功
                    "600001" -> {
                        // Once the page is shown, the loading dialog from startAuth is dismissed
                        // and the native login page is tracked with the current search state.
                        loginDialog?.dismiss()
                        loginDialog = null
                        "启动授权页成功：$jsonStringResult".ld()
                        EventTracker.trackPage(
                            EventTracker.Page2.NativeLoginPage,
                            ServiceProvider.getService().getSearchState()
                        )
                    }
                    // 获取token成功
                    "600000" -> {
                        "获取token成功".ld()
                        // The auth page stays open here; loginWithToken closes it after the server
                        // answers.
                        loginWithToken(result.token)
                        EventTracker.LoginTracker.trackAutoLoginClick()
                    }
                }

            }

            override fun onTokenFailed(jsonStringResult: String) {
                // Whichever branch runs below, the listeners are removed and the auth page is
                // closed afterwards.
                val result = TokenRet.fromJson(jsonStringResult)

                when (result?.code) {
                    // 取消授权登录
                    "700000" -> {
                        // Cancelling resolves RESULT_CANCELED without opening the code-login page,
                        // whereas 600011 and every other code open it.
                        LoginCancelEvent(loginFrom)
                        authResult.setResult(Activity.RESULT_CANCELED, null)
                    }

                    "600011" -> {
                        "获取token失败：$jsonStringResult".ld()
                        showAppToast("授权失败")
                        launchLoginPage() // 验证码登录
                        EventTracker.LoginTracker.trackAutoLoginClick()
                    }

                    else -> launchLoginPage() // 验证码登录
                }
                removeAuthListeners()
                authHelper.hideLoginLoading()
                authHelper.quitLoginPage()
            }
        })

        // Removing before adding keeps a single XML layout registered, even though configureAuthUi
        // runs on every available startAuth.
        authHelper.removeAuthRegisterXmlConfig()
        authHelper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.auth_login_page, object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View?) {
                        // 切换登录方式
                        val otherLogin = findViewById<View>(R.id.otherLogin)
                        // The counter starts at view creation, so early taps are dropped too: if
                        // the view is created at 1000 ms, a tap at 1200 is ignored (200 ≤ 300),
                        // and a tap at 1400 goes through and moves lastClickTime to 1400.
                        var lastClickTime = System.currentTimeMillis()
                        otherLogin.setOnClickListener { // 限制重复点击在 300 毫秒内
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 300) {
                                EventTracker.LoginTracker.trackToCodeLoginClick(ServiceProvider.getService().getSearchState())
                                launchLoginPage()
                                removeAuthListeners()
                                // This path opens LoginPage and closes the auth page directly; it
                                // does not go through onTokenFailed.
                                authHelper.quitLoginPage()
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }
                })
                .build()
        )

        // Sets a portrait page with the logo and account switch hidden, the privacy checkbox shown
        // but unchecked, and two app agreements linked from WebConfig.
        authHelper.setAuthUIConfig(
            AuthUIConfig.Builder()
                .setLightColor(true)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setNavHidden(false)
                // 左上角返回导航按钮
                .setNavReturnImgDrawable(drawable(R.drawable.nav_back))
                .setNavColor(0)
                // 隐私协议Web页
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(color(R.color.text_primary))
                .setWebNavReturnImgDrawable(drawable(R.drawable.nav_back))
                // 是否显示logo
                .setLogoHidden(true)
                // 是否需要隐藏slogan
                .setSloganHidden(false)
                .setSloganOffsetY(130)
                .setSloganTextSizeDp(13)
                .setSloganTextColor(color(R.color.text_secondary))
                // 切换按钮是否需要隐藏
                .setSwitchAccHidden(true)
                .setNumberSizeDp(20)
                .setNumberColor(color(R.color.text_primary))
                // 设置登录按钮文字
                .setLogBtnText("一键登录")
                .setLogBtnTextSizeDp(16)
                .setLogBtnBackgroundDrawable(drawable(R.drawable.login_button_bg))
                // 设置隐私栏前缀
                .setPrivacyBefore("我已阅读并同意")
                .setPrivacyEnd("并使用本机号码登录。\n\n未注册用户将自动注册示例平台，我们不会主动将您的号码透露给经纪人")
                .setPrivacyTextSize(12)
                .setPrivacyMargin(16)
                .setPrivacyState(false)
                .setAppPrivacyColor(color(R.color.text_secondary), color(R.color.privacy_color))
                .setCheckboxHidden(false)
                // 隐私勾选框选中与未选时的图片
                .setCheckedImgDrawable(drawable(R.drawable.check_checked))
                .setUncheckedImgDrawable(drawable(R.drawable.check_unchecked))
                .setProtocolLayoutGravity(Gravity.START or Gravity.BOTTOM)
                .setProtocolGravity(Gravity.CENTER_VERTICAL)
                // 运营商协议名称前后缀《》
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                // 设置第一个隐私栏的链接文字和跳转链接
                .setAppPrivacyOne("《用户协议》", WebConfig.serviceAgreementUrl)
                // 设置第二个隐私栏的链接文字和跳转链接
                .setAppPrivacyTwo("《隐私政策》", WebConfig.privacyAgreementUrl)
                .create()
        )
    }

}
