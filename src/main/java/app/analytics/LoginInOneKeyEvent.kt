package app.analytics

import com.prisavex.online.data.bean.user.LoginFromEnum

/**
 * A one-key login that succeeded; from carries the login entry's label.
 */
class LoginInOneKeyEvent(loginFrom: LoginFromEnum) : StatsEvent("login_in", "type" to "一键登录", "from" to loginFrom.from)
