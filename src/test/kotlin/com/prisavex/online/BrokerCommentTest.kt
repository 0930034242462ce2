package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Brokers' viewing comments of a sale listing, from the detail's comment section: all of the house's comments. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrokerCommentTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsEveryCommentOfTheHouse() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("星河湾 大四房").settle(4.0)
        assertTrue(device.texts().toString(), device.has("房源特色"))
        // The detail shows the two newest comments; the other two are on the list page.
        assertFalse(device.has("楼下有大型商场"))
        device.tap("查看更多").settle(3.0)
        assertEquals("BrokerCommentListActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("【配套】楼下有大型商场和菜市场，生活便利"))
        assertTrue(texts, device.has("【户型】四房两厅双卫"))
        assertTrue(texts, device.has("李小雨") && device.has("王志强"))
    }
}
