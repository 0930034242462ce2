package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The must-see list from the home menu MUST_SEE_HOUSE. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MustSeeListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun listsTheCitysMustSeeRooms() {
        Device.server()
        device.launchToHome().tap("必看好房").settle(3.0)
        assertEquals("MustSeeListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("珠江帝景 江景三房"))
        assertTrue(device.has("江南新苑 三房"))
        assertFalse(device.has("天河北苑 两房"))
    }
}
