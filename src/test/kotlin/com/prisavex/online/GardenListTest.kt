package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Garden list, from the home menu: the city's gardens, a keyword chosen on the search page, and a tap opens the detail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GardenListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun searchingNarrowsTheListAndATapOpensTheDetail() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        assertEquals("GardenListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("珠江帝景"))
        assertTrue(device.has("天河北苑"))
        device.tap("输入小区名开始查找小区").settle(2.0)
        assertEquals("SearchActivity", device.top!!::class.java.simpleName)
        device.type("珠江").settle(2.0)
        device.tap("珠江帝景（帝景苑）").settle(3.0)
        assertEquals("GardenListActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("98000元/㎡"))
        assertFalse(device.has("天河北苑"))
        device.tap("天河·珠江新城").settle(3.0)
        assertEquals("GardenDetailActivity", device.top!!::class.java.simpleName)
    }
}
