package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The sale list from the home menu SALE: the header city's sale rooms. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaleListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun listsTheCitysSaleRooms() {
        Device.server()
        device.launchToHome().tap("二手房").settle(3.0)
        assertEquals("SaleListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("天河北苑 两房"))
        assertTrue(device.has("江南新苑 三房"))
        assertFalse(device.has("后海花园"))
    }
}
