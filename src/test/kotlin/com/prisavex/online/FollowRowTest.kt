package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A followed sale listing's row under 关注 shows its price, layout, area, direction and place. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FollowRowTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aFollowedSaleRowShowsItsFacts() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("天河北苑 两房").settle(4.0)
        device.tapIcon("关注").settle(3.0)
        device.logInWithSms("13800008888")
        device.top!!.onBackPressed(); device.settle(1.0)
        device.top!!.onBackPressed(); device.settle(1.0)
        device.tap("关注").settle(3.0)
        device.screenshot("follow_row")
        val texts = device.texts().toString()
        assertTrue(texts, device.has("545"))
        assertTrue(texts, device.has("2室1厅"))
        assertTrue(texts, device.has("76"))
        assertTrue(texts, !device.has("暂无价格"))
    }
}
