package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Browsing history: a garden viewed while logged in shows under Mine -> 浏览足迹 -> 小区. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HistoryTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aViewedGardenShowsInTheHistory() {
        Device.server()
        device.launchToHome()
        device.tap("我的")
        device.tap("登录/注册").settle(3.0)
        device.logInWithSms("13800004444")
        device.tap("首页").settle(3.0)
        device.tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        assertEquals("GardenDetailActivity", device.top!!::class.java.simpleName)
        device.top!!.onBackPressed()
        device.settle(2.0)
        device.top!!.onBackPressed()
        device.settle(2.0)
        device.tap("我的").settle(2.0)
        device.tap("浏览足迹").settle(3.0)
        assertEquals("HistoryActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("这里还是一片荒地~"))
        device.tap("小区").settle(3.0)
        assertTrue(device.texts().toString(), device.has("珠江帝景"))
    }
}
