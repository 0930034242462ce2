package com.prisavex.online

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Mine -> 我的数字码: the user's number code and exclusive broker; the code can be copied. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NumberCodeTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheNumberCodeAndItsBroker() {
        val phone = "13800006666"
        Device.server()
        device.launchToHome()
        device.tap("我的")
        device.tap("登录/注册").settle(3.0)
        device.logInWithSms(phone)
        device.tap("我的数字码").settle(3.0)
        assertEquals("NumberCodeActivity", device.top!!::class.java.simpleName)
        val code = Device.user(phone)!!.get("numberCode").asString
        assertTrue(device.texts().toString(), device.has(code))
        assertTrue(device.texts().toString(), device.has("拨打电话"))
        device.tap("复制数字码")
        assertEquals("复制成功", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
    }
}
