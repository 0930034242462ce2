package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The new-house list, from the home menu (one app process per test class: the app keeps its state in singletons). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun listsTheCitysNewHouses() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        assertEquals("NewHouseListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("珠江新城云璟"))
        assertTrue(device.has("海珠湾壹号"))
        assertTrue(device.has("户型"))
        assertFalse(device.has("深湾汇府"))
    }
}
