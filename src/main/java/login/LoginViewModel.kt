package login

import androidx.lifecycle.MutableLiveData
import app.util.showAppToast
import com.prisavex.online.data.bean.user.LoginReq
import com.prisavex.online.data.bean.user.SendSmsReq
import com.prisavex.online.data.bean.user.SmsTemplateEnum
import com.prisavex.online.data.bean.user.UserInfoBean
import app.util.resolve
import repository.UserRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

/**
 * SMS-code login of LoginActivity: the account-removal check, then the code, then the login.
 * [verifyCodeFlow] carries the code the server sent, [userInfoFlow] the logged-in user.
 */
class LoginViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    private val userRepo: UserRepo by lazy { resolve(UserRepo::class, null) }

    val verifyCodeFlow = MutableLiveData<String>()
    val userInfoFlow = MutableLiveData<UserInfoBean>()

    /** Sends the login code once the server allows this phone to log in. */
    fun checkAccountRemove(phone: String) = launch {
        val check = userRepo.checkAccountRemove(phone)
        if (!check.isSuccess()) {
            showAppToast(check.msg())
            return@launch
        }
        val sms = userRepo.sendSms(SendSmsReq(phone = phone, template = SmsTemplateEnum.LOGIN_TEMPLATE))
        if (sms.isSuccess()) verifyCodeFlow.value = sms.data() else showAppToast(sms.msg())
    }

    fun login(req: LoginReq) = launch {
        val result = userRepo.login(req)
        if (result.isSuccess()) userInfoFlow.value = result.data() else showAppToast(result.msg())
    }
}
