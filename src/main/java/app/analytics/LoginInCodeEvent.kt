package app.analytics

import com.prisavex.online.data.bean.user.LoginFromEnum

/**
 * An SMS-code login that succeeded; from carries the login entry's label.
 */
class LoginInCodeEvent(loginFrom: LoginFromEnum) : StatsEvent("login_in", "type" to "验证码登录", "from" to loginFrom.from)
