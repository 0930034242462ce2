package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The broker's shop page, from the garden detail's broker bar: the broker's card and houses, one tab per kind. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrokerPageTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheBrokersHousesByKind() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        device.tap("王志强").settle(4.0)
        assertEquals("BrokerDetailActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("海珠滨江店"))
        // The broker's sale listings, also those of other gardens; not those of the other broker.
        assertTrue(texts, device.has("江南新苑 三房 南北通透 随时看房"))
        assertFalse(texts, device.has("天河北苑 两房 地铁口 满五唯一"))
        device.tap("新房2").settle(4.0)
        assertTrue(device.texts().toString(), device.has("番禺悦江府"))
    }
}
