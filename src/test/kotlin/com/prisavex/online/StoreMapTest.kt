package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The store map, from the store address on the broker's page: the store's name and address over its map. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StoreMapTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheStoreAndItsAddress() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        device.tap("王志强").settle(4.0)
        device.tap("门店地址：广州市海珠区滨江东路12号").settle(4.0)
        assertEquals("StoreMapActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("安居地产ㆍ海珠滨江店"))
        assertTrue(texts, device.has("广州市海珠区滨江东路12号"))
        assertTrue(texts, device.has("去这里"))
    }
}
