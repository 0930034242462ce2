package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The new-house detail, from the new-house list (one app process per test class: the app keeps its state in singletons). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseDetailTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheHouseAndAsksToLogInToFollow() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0)
        assertEquals("NewHouseDetailActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("2023-11开盘"))
        assertTrue(device.has("海珠区滨江东路66号"))
        device.tap("关注").settle(2.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
    }
}
