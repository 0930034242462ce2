/*
 * Loads no data; its async load step only checks the stored login state and asks AuthManager to
 * request login when signed out.
 */
package app.auth

import app.util.AsyncLoader
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin

/**
 * 登录态异步校验加载器：加载时若未登录则调用 [AuthManager.requestLogin]。
 */
class LoginStateLoader : AsyncLoader<Unit>() {
    override suspend fun onLoadAsync() {
        if (UserPreference.isNoLogin()) {
            AuthManager.requestLogin()
        }
    }
}
