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
    fun showsTheHouseWithItsLatestDynamics() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0)
        println("DETAIL " + device.texts())
        device.screenshot("nh-detail")
        assertEquals("NewHouseDetailActivity", device.top!!::class.java.simpleName)
        assertTrue(device.has("加推房源"))
    }
}
