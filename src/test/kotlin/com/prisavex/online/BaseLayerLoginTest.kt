package com.prisavex.online

import app.network.apiCall
import app.state.LoginState
import app.state.SessionStore
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isLogin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The base layer's login state: who counts as logged in, and E0008 logging out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BaseLayerApp::class)
class BaseLayerLoginTest {
    @Test
    fun loginNeedsIdTokenAndPhoneDescAndE0008LogsOut() = runBlocking {
        UserPreference.id = "7"
        UserPreference.token = "token-7"
        assertFalse(UserPreference.isLogin())
        UserPreference.phoneDesc = "138****0000"
        assertTrue(UserPreference.isLogin())

        apiCall { parse<Response<String>>("""{"status":"E0001","message":"已关注"}""", stringResponse) }
        assertTrue(UserPreference.isLogin())

        val expired = apiCall { parse<Response<String>>("""{"status":"E0008","message":"请先登录"}""", stringResponse) }
        assertFalse(expired.isSuccess)
        assertFalse(UserPreference.isLogin())
        ShadowLooper.idleMainLooper()
        assertEquals(LoginState.Logout, SessionStore.loginState.value)
    }
}
