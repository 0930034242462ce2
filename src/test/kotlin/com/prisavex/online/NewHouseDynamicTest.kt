package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The new-house dynamics, from the detail's latest-dynamics section (one app process per test class). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseDynamicTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun listsAllDynamicsAndAsksToLogInToSubscribe() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0)
        repeat(4) { if (!device.has("全部楼盘动态")) device.swipeUp() }
        device.tap("全部楼盘动态").settle(3.0)
        assertEquals("NewHouseDynamicActivity", device.top!!::class.java.simpleName)
        assertTrue(device.has("海珠湾壹号主体结构已封顶"))
        assertTrue(device.has("加推房源"))
        device.tap("订阅动态").settle(2.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
    }
}
