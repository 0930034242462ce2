package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Houses in a garden, from the garden detail's "在售房源": only that garden's sale listings. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GardenHouseListTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun saleListingsOfTheGarden() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        device.tap("在售房源").settle(4.0)
        assertEquals("ResidenceListByGardenActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("珠江帝景 江景三房 高楼层 精装"))
        assertFalse(texts, device.has("整租 珠江帝景 一房一厅"))
    }
}
