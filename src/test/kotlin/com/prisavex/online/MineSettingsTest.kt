package com.prisavex.online

import com.prisavex.online.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The Mine tab's header logs in and shows the user; Settings logs out again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MineSettingsTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theMineTabShowsTheUserUntilSettingsLogsOut() {
        Device.server()
        device.launchToHome()
        device.tap("我的")
        device.tap("登录/注册").settle(3.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.logInWithSms("13800002222")
        assertTrue(device.top is MainActivity)
        assertTrue(device.texts().toString(), device.has("用户2222"))
        assertTrue(device.has("138****2222"))
        device.tap("设置")
        assertEquals("SettingActivity", device.top!!::class.java.simpleName)
        device.tap("退出登录").settle(3.0)
        assertTrue(device.top is MainActivity)
        assertTrue(device.texts().toString(), device.has("登录/注册"))
    }
}
