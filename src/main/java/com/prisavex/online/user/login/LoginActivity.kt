/*
 * Runs a sign-in screen where the user enters a phone number, requests an SMS code, types the
 * code, accepts the agreements and submits. Text watchers on the two fields enable the get-code
 * and login buttons only for an 11-character number and a 6-character code. The sendingCode flag
 * keeps the get-code button off during a 60-second countdown. Clicks go to LoginViewModel, and its
 * verifyCodeFlow and userInfoFlow emissions drive the UI back: the first starts the countdown, the
 * second stops it, sets loggedIn and finishes with a result, which finish() uses to decide whether
 * to log a cancel event.
 */
package com.prisavex.online.user.login

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.activity.viewModels
import ui.base.BaseArgsActivity
import bindings.ActivityLoginBinding
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.LoginArgs
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.user.LoginReq
import com.prisavex.online.data.bean.user.LoginTypeEnum
import ui.binding.ViewBindingDelegate
import app.analytics.LoginCancelEvent
import app.analytics.LoginInCodeEvent
import login.LoginViewModel
import navigation.Navigator
import settings.InputFilters
import app.state.EventTracker
import app.util.appendWithSpans
import app.util.clickableSpan
import app.util.hideKeyboard
import app.util.isDevEnv
import app.util.isPhoneNumber
import app.util.orDefault
import app.util.setResultAndFinish
import app.util.showInputSoft
import app.util.showToast
import app.web.openWebPage
import widget.addClearButton

@PageView(page = EventTracker.Page2.CodeLoginPage)
class LoginActivity : BaseArgsActivity<LoginArgs>() {

    private val uiDelegate = ViewBindingDelegate(ActivityLoginBinding::class.java, this)
    private val ui: ActivityLoginBinding by uiDelegate
    private val viewModel: LoginViewModel by viewModels()

    /**
     * Created once and reused for every attempt; login() overwrites its fields each time before
     * handing it to the view model.
     */
    private val loginReq by lazy { LoginReq() }

    private val countDownTimer: CodeCountDownTimer by lazy {
        CodeCountDownTimer()
    }
    /**
     * True from a verifyCodeFlow emission until the countdown's onFinish, and read by
     * updateGetCodeButton so typing during the countdown cannot re-enable the button.
     */
    private var sendingCode = false
    /**
     * Set only in the userInfoFlow observer, before the activity finishes.
     */
    private var loggedIn = false

    /**
     * The cancel event is logged on every finish other than after a successful login once
     * isReady() passes, and is skipped before that, so args.loginFrom is only read when the
     * check succeeds.
     */
    override fun finish() {
        super.finish()

        if (!isReady() || loggedIn) return
        LoginCancelEvent(args.loginFrom)
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // Tapping the background outside the fields dismisses the soft keyboard.
        ui.root.setOnClickListener {
            hideKeyboard()
        }
        with(ui.input) {
            addClearButton(InputFilters.clearIcon)
            showInputSoft()
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // A phone change affects both buttons, while the code field below only affects the
                // login button.
                override fun afterTextChanged(editable: Editable?) {
                    updateGetCodeButton()
                    updateLoginButton()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
        }
        ui.etVerifyCode.apply {
            addTextChangedListener(object : TextWatcher {

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun afterTextChanged(editable: Editable?) {
                    updateLoginButton()
                }

                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }
            })
        }
        with(ui.tvGetCode) {
            // Starts at setup time rather than zero, so a click within the first 300 ms after
            // initView is also dropped.
            var lastGetCodeClick = System.currentTimeMillis()
            // Ignore clicks within 300 ms of the previous one
            setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastGetCodeClick > 300) {
                    EventTracker.LoginTracker.trackSmsCodeClick()
                    val phone = ui.input.text.toString()
                    if (!phone.isPhoneNumber()) {
                        showToast("请输入正确的电话号码")
                    } else {
                        // The number is passed on only once isPhoneNumber accepts it; the button
                        // stays enabled until verifyCodeFlow emits, so valid clicks more than 300
                        // ms apart each reach the view model.
                        viewModel.checkAccountRemove(ui.input.text.toString())
                    }
                    lastGetCodeClick = now
                }
            }
        }
        with(ui.btnLogin) {
            var lastLoginClick = System.currentTimeMillis()
            setOnClickListener {
                val now = System.currentTimeMillis()
                if (now - lastLoginClick > 300) {
                    EventTracker.LoginTracker.trackConfirmCodeLoginClick()
                    // The checkbox is not part of updateLoginButton, so the button can be enabled
                    // while unchecked and the agreement is enforced here instead.
                    if (!ui.checkBox.isChecked) {
                        showToast("请阅读并同意相关协议")
                    } else {
                        login(
                            phone = ui.input.text.toString(),
                            code = ui.etVerifyCode.text.toString()
                        )
                    }
                    lastLoginClick = now
                }
            }
        }
        ui.label.apply {
            val spanBuilder = SpannableStringBuilder()
                .append("我已阅读并同意")
                .appendWithSpans("《用户协议》",
                    clickableSpan {
                        Navigator.openWebPage(WebConfig.serviceAgreementUrl)
                    })
                .append("和")
                .appendWithSpans("《隐私政策》", clickableSpan {
                    Navigator.openWebPage(WebConfig.privacyAgreementUrl)
                })
            text = spanBuilder
            // Without LinkMovementMethod the clickable spans would not receive taps; the
            // transparent highlight avoids a coloured background on the pressed link.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
    }

    override fun loadData(reload: Boolean) {}

    override fun onDestroy() {
        super.onDestroy()
        // Stops further onTick and onFinish calls, which would otherwise write to this destroyed
        // activity's views.
        countDownTimer.cancel()
    }

    override fun bindEvents() {
        super.bindEvents()

        viewModel.verifyCodeFlow.observe(this) {
            showToast("发送成功")
            if (isDevEnv) {
                // Only in the dev environment is the emitted value filled into the code field,
                // with null becoming an empty string.
                ui.etVerifyCode.setText(it.orDefault(""))
            }
            ui.tvCounter.visibility = View.VISIBLE
            // Disabled directly here because updateGetCodeButton runs only on phone-text changes;
            // sendingCode then keeps it off until onFinish.
            ui.tvGetCode.isEnabled = false
            sendingCode = true
            startCountdown()
        }
        viewModel.userInfoFlow.observe(this) {
            countDownTimer.cancel()
            showToast("登录成功")
            // Must be set before setResultAndFinish, because that finish reaches the override
            // above, which reads loggedIn to skip the cancel event.
            loggedIn = true
            setResultAndFinish(null)
            LoginInCodeEvent(args.loginFrom)
        }
    }

    private fun login(phone: String, code: String) {
        loginReq.run {
            this.phone = phone
            this.phoneCode = code
            this.loginTypeEnum = LoginTypeEnum.SMS
            this.registerModule = args.registerModule.name
        }
        viewModel.login(loginReq)
    }

    private fun updateLoginButton() {
        // For example, "13800138000" with "123456" enables the button, while a 10-character number
        // or a 5-character code leaves it disabled.
        ui.btnLogin.isEnabled =
            !ui.input.text.isNullOrEmpty() &&
            !ui.etVerifyCode.text.isNullOrEmpty() &&
            ui.input.text.length == 11 &&
            ui.etVerifyCode.text.length == 6
    }

    private fun startCountdown() {
        countDownTimer.start()
    }

    inner class CodeCountDownTimer(
        millisInFuture: Long = 60000L,
        countDownInterval: Long = 1000L
    ) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so 59,400 ms remaining shows "59s" and 800 ms shows
            // "0s".
            val second = millisUntilFinished / 1000
            ui.tvCounter.text = "${second}s"
        }

        override fun onFinish() {
            // Restores the label and clears sendingCode so later phone edits are again judged by
            // updateGetCodeButton.
            ui.run {
                tvGetCode.text = "获取验证码"
                tvGetCode.isEnabled = true
                tvCounter.visibility = View.GONE
                sendingCode = false
            }
        }
    }

    private fun updateGetCodeButton() {
        // Needs an 11-character number and no countdown in progress; "13800138000" enables it only
        // while sendingCode is false.
        ui.tvGetCode.isEnabled =
            !ui.input.text.isNullOrEmpty() &&
            ui.input.text.length == 11 && !sendingCode
    }
}
