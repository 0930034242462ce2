package settings

import com.prisavex.online.data.activity.TcaptPage
import com.prisavex.online.user.valid.TcaptRet
import navigation.Navigator

/**
 * The captcha before an SMS code is sent: opens the captcha page (TcaptActivity) and, when the
 * user passes it, hands its ticket and random string to [onPass]. A failed or closed captcha calls
 * nothing.
 */
object CaptchaHelper {
    fun verify(onPass: (ticket: String, randStr: String) -> Unit) {
        Navigator.navigate(TcaptPage::class).onResult { data ->
            val ret = data as? TcaptRet ?: return@onResult
            if (ret.isSuccess()) onPass(ret.ticket, ret.randstr)
        }
    }
}
