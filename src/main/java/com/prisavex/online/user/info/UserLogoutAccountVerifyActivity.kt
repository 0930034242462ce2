/*
 * Confirms account deletion by phone number and SMS code. The send-code button is enabled only
 * while the phone field holds 11 characters. Tapping it checks the number, runs the captcha, and
 * sends the captcha's ticket and random string with the SMS request; on success it starts a resend
 * countdown. The delete button checks the phone and a six-character code, calls the repository,
 * and on success returns to the main page. Both requests run in lifecycleScope, and a failed
 * response shows the server's message as a toast.
 */
package com.prisavex.online.user.info

import android.content.Intent
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import androidx.lifecycle.lifecycleScope
import app.state.EventTracker
import app.util.appendWithSpans
import app.util.colorResSpan
import app.util.hideKeyboard
import app.util.isDevEnv
import app.util.isPhoneNumber
import app.util.resolve
import app.util.showInputSoft
import app.util.setOnDebouncedClickListener
import app.util.showToast
import com.prisavex.online.data.activity.MainPage
import com.prisavex.online.data.activity.PageView
import com.prisavex.online.data.bean.user.LogoutAccountReq
import com.prisavex.online.data.bean.user.SendSmsReq
import com.prisavex.online.data.bean.user.SmsTemplateEnum
import com.prisavex.online.user.databinding.ActivityUserLogoutAccountVerifyBinding
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import navigation.Navigator
import repository.UserRepo
import settings.CaptchaHelper
import settings.InputFilters
import settings.ThemeColors
import ui.base.BaseActivity
import widget.setInputFilters
import ui.binding.viewBinding
import java.util.regex.Pattern
import kotlin.coroutines.EmptyCoroutineContext

@PageView(page = EventTracker.Page2.UserLogoutAccountVerifyPage)
class UserLogoutAccountVerifyActivity : BaseActivity() {

    private val ui by viewBinding<ActivityUserLogoutAccountVerifyBinding>()
    /**
     * The repository is resolved on the first network call, not when the activity is constructed.
     */
    private val userServiceLazy = lazy { resolve<UserRepo>() }
    private val userService get() = userServiceLazy.value

    /**
     * Acts only in the dev environment: it takes the first run of exactly six digits with no digit
     * on either side, so "code 123456." yields 123456 while a seven-digit run yields nothing.
     */
    private fun fillCodeFromSms(msg: String) {
        if (!isDevEnv) return
        val regex = "(?<![0-9])([0-9]{6})(?![0-9])"
        val p = Pattern.compile(regex)
        val m = p.matcher(msg)
        if (m.find()) {
            //Pattern ，Matcher前后 输出6位数字
            ui.code.setText(m.group(0))
        }
    }

    /**
     * The first label appears only after one second and shows 60s, so the loop runs 61 ticks of
     * about 61 seconds in total; at i == 0 the branch restores clickability and the plain label.
     * The loop stops if the activity's lifecycle scope is cancelled.
     */
    private fun countDown() {
        ui.genSms.isClickable = false
        lifecycleScope.launch {
            val maxSeconds = 60
            for (i in maxSeconds downTo 0) {
                delay(1000)
                ui.genSms.text = if (i == 0) {
                    ui.genSms.isClickable = true
                    "获取验证码"
                } else {
                    SpannableStringBuilder("${i}s").appendWithSpans("重新获取", colorResSpan(ThemeColors.highlight))
                }
            }
        }
    }

    override fun initView() {
        ui.phone.setInputFilters(InputFilters.phone)
        ui.phone.showInputSoft()
    }

    override fun loadData(reloadPage: Boolean) {

    }

    override fun bindEvents() {
        super.bindEvents()

        ui.root.setOnClickListener {
            hideKeyboard()
        }
        ui.phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                // This checks length only; getVerifyCode and doLogout still apply isPhoneNumber.
                ui.genSms.isEnabled = ui.phone.length() == 11
            }
        })

        ui.genSms.setOnDebouncedClickListener {
            getVerifyCode(ui.phone.text.toString())
        }

        ui.logoutAccount.setOnDebouncedClickListener {
            doLogout()
        }
    }

    /**
     * The checks run in order and the first that fails shows its toast and returns; the code's
     * content is not checked here, only its length.
     */
    private fun doLogout() {
        if (ui.phone.length() == 0) {
            showToast("请输入电话号码")
            return
        }
        if (!ui.phone.text.isPhoneNumber()) {
            showToast("请输入正确的电话号码")
            return
        }
        if (ui.code.length() == 0) {
            showToast("请输入验证码")
            return
        }
        if (ui.code.length() != 6) {
            showToast("验证码错误")
            return
        }

        val req = LogoutAccountReq(ui.phone.text.toString(), ui.code.text.toString())
        lifecycleScope.launch {
            val resp = userService.logoutAccount(req)
            if (resp.isSuccess()) {
                resp.data()
                showToast("注销成功")
                // If MainPage is already in the back stack, the activities above it are finished
                // and the existing instance is reused.
                Navigator.navigate(MainPage::class) {
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                }
            }
            if (!resp.isSuccess()) {
                showToast(resp.msg())
            }
        }
    }

    private fun getVerifyCode(phone: String) {
        if (!ui.phone.text.isPhoneNumber()) {
            showToast("请输入正确的电话号码")
            return
        }

        // The phone argument was read at click time, while the check above re-reads the field.
        CaptchaHelper.verify { ticket, randStr ->
            val verifyReq = SendSmsReq(phone, randStr, ticket, SmsTemplateEnum.CHECK_TEMPLATE)
            val event = uiEvent
            // The completion handler runs however the job ends, including by exception or
            // cancellation, so hideLoading is incremented once per launch to match showLoading.
            lifecycleScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
                event.showLoading.increment()
                val resp = userService.sendSms(verifyReq)
                if (resp.isSuccess()) {
                    val data = resp.data()
                    showToast("发送成功")
                    fillCodeFromSms(data)
                    countDown()
                }
                if (!resp.isSuccess()) {
                    showToast(resp.msg())
                }
            }.invokeOnCompletion { event.hideLoading.increment() }
        }
    }
}
