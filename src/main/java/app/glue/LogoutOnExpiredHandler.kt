/*
 * Logs the user out locally when a response carries status "E0008": stored user data is cleared
 * and LoginState.Logout is posted to the session store, and all other statuses are left untouched.
 */
package app.glue

import app.network.ApiResponse
import app.network.ResponseHandler
import app.state.LoginState
import app.state.SessionStore
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.clear

class LogoutOnExpiredHandler : ResponseHandler {
    companion object {}

    override suspend fun handleResponse(response: ApiResponse<Any?>) {
        val code = response.code()
        val status = response.status()
        if (status == "E0008") {
            UserPreference.clear()
            SessionStore.loginState.postIfChanged(LoginState.Logout)
        }
    }
}
