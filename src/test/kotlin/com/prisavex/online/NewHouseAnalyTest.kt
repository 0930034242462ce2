package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The new-house analysis, from the detail's analysis section (one app process per test class). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseAnalyTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theDetailShowsThreeItemsAndTheFullPageAll() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("珠江新城云璟").settle(3.0)
        repeat(12) { if (!device.has("均价约105000元/㎡")) device.swipeUp(400f) }
        assertTrue(device.texts().toString(), device.has("均价约105000元/㎡"))
        assertFalse(device.has("楼盘特色"))
        device.tapBelow("均价约105000元/㎡", "查看全部").settle(2.0)
        assertEquals("NewHouseAnalyActivity", device.top!!::class.java.simpleName)
        assertTrue(device.has("楼盘特色"))
    }
}
