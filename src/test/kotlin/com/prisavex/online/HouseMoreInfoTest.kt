package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** More info of a garden, from its detail page: the groups of facts the server keeps for it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HouseMoreInfoTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun listsTheGardensFacts() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        device.tap("查看更多楼盘信息").settle(3.0)
        assertEquals("HouseMoreInfoActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("基本信息"))
        assertTrue(texts, device.has("天河区临江大道3号"))
        assertTrue(texts, device.has("物业信息"))
        assertTrue(texts, device.has("6.8元/㎡/月"))
    }
}
