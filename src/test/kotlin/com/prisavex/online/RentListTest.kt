package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rent home from the home menu RENT, and its two-bedroom link to the rent list. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun twoBedroomLinkListsTheCitysTwoBedroomRents() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        assertEquals("RentHomeActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("附近找房"))
        device.tap("二居室").settle(3.0)
        assertEquals("RentListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("整租 江南新苑 两房"))
        assertFalse(device.has("整租 珠江帝景 一房一厅"))
        assertFalse(device.has("整租 祖庙雅苑 两房"))
    }
}
