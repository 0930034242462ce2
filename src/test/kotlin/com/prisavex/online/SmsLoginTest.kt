package com.prisavex.online

import com.prisavex.online.main.MainActivity
import com.prisavex.online.user.login.LoginActivity
import android.widget.CheckBox
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** SMS-code login, reached from the Collect tab while logged out (one-key login is not available). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmsLoginTest {
    private val device = Device()

    @After
    fun end() = device.close()

    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun loggingInWithTheTextedCodeOpensTheCollectTab() {
        Device.server()
        device.launchToHome()
        device.tap("关注").settle(3.0)
        assertTrue(device.top is LoginActivity)
        device.typeInto("请输入手机号", "13800001111")
        device.tap("获取验证码").settle(2.0)
        val code = Device.smsCode("13800001111")!!
        device.typeInto("请输入验证码", "000000".takeIf { it != code } ?: "000001")
        // The agreement box in front of "我已阅读并同意…" has no text of its own.
        device.top!!.findViewById<CheckBox>(R.id.login_check_box)!!.performClick()
        device.tap("登录").settle(2.0)
        assertEquals("验证码错误", toast())
        assertTrue(device.top is LoginActivity)
        device.typeInto("请输入验证码", code)
        device.tap("登录").settle(3.0)
        assertEquals("登录成功", toast())
        assertTrue(device.top is MainActivity)
    }
}
