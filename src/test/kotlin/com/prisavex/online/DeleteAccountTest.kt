package com.prisavex.online

import android.webkit.WebView
import com.prisavex.online.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Deleting the account from the profile page: the check, the phone and its SMS code (after the
 * captcha), then back on the main page logged out, and the server no longer knows the account.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DeleteAccountTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun deletingTheAccountLogsOutAndRemovesIt() {
        val phone = "13800005555"
        Device.server()
        device.launchToHome()
        device.tap("我的")
        device.tap("登录/注册").settle(3.0)
        device.logInWithSms(phone)
        assertNotNull(Device.user(phone))
        device.tap("用户5555").settle(2.0)
        device.tap("注销账号").settle(3.0)
        assertEquals("UserLogoutAccountActivity", device.top!!::class.java.simpleName)
        device.tap("申请注销").settle(2.0)
        // A pasted number with separators keeps all eleven digits.
        device.typeInto("请输入手机号", "138-0000-5555")
        assertTrue(device.texts().toString(), device.has(phone))
        device.tap("获取验证码").settle(2.0)
        // The captcha page: its check button hands the result to the app's bridge.
        assertEquals("TcaptActivity", device.top!!::class.java.simpleName)
        val web = device.top!!.findViewById<WebView>(R.id.web_view)
        val bridge = shadowOf(web).getJavascriptInterface("jsBridge")
        bridge.javaClass.getMethod("getData", String::class.java)
            .invoke(bridge, """{"ret":0,"ticket":"t03abc","randstr":"@xyz","bizState":""}""")
        device.settle(3.0)
        assertEquals("UserLogoutAccountVerifyActivity", device.top!!::class.java.simpleName)
        device.typeInto("请输入验证码", Device.smsCode(phone)!!)
        device.tap("确认注销").settle(3.0)
        assertTrue(device.top is MainActivity)
        device.tap("我的").settle(2.0)
        assertTrue(device.texts().toString(), device.has("登录/注册"))
        assertNull(Device.user(phone))
    }
}
