package app.analytics

import com.prisavex.online.data.bean.user.LoginFromEnum

/**
 * from carries the login entry's label.
 */
class LoginCancelEvent(loginFrom: LoginFromEnum) : StatsEvent("login_cancel", "from" to loginFrom.from)
