package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A new house's 开盘提醒 subscribed on its detail shows under 我的订阅 -> 开盘提醒 with its open date. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OpenReminderTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aSubscribedOpeningShowsItsDate() {
        Device.server()
        device.launchToHome().tap("我的").tap("登录/注册").settle(3.0)
        device.logInWithSms("13800006666")
        device.tap("首页").tap("新房").settle(3.0)
        device.tap("番禺悦江府").settle(3.0).swipeUp()
        device.tap("开盘提醒").settle(1.0).tap("立即订阅").settle(2.0)
        device.top!!.onBackPressed(); device.settle(1.0)
        device.top!!.onBackPressed(); device.settle(1.0)
        device.tap("我的").tap("我的订阅").settle(3.0)
        device.tap("开盘提醒").settle(3.0)
        assertTrue(device.texts().toString(), device.has("开盘时间：2024-07-01"))
        assertTrue(device.has("番禺悦江府"))
    }
}
