package com.prisavex.online

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The sale detail, from a card of the sale list: the house's facts and following it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaleDetailTest {
    private val device = Device()

    @After
    fun end() = device.close()

    private fun openTianheBeiyuan() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("天河北苑 两房").settle(4.0)
        assertEquals("ResidenceSaleDetailActivity", device.top!!::class.java.simpleName)
    }

    @Test
    fun showsTheFactsAndFollowingAfterLoginIsKeptOnTheServer() {
        openTianheBeiyuan()
        val texts = device.texts().toString()
        assertTrue(texts, device.has("545") && device.has("东南") && device.has("中楼层 (共18层)"))
        device.tapIcon("关注").settle(3.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.logInWithSms("13800007777")
        assertEquals("ResidenceSaleDetailActivity", device.top!!::class.java.simpleName)
        // Back on the home tabs, the follow list (from the server) holds the house.
        device.top!!.onBackPressed(); device.settle(1.0)
        device.top!!.onBackPressed(); device.settle(1.0)
        device.tap("关注").settle(3.0)
        assertTrue(device.texts().toString(), device.has("天河北苑 两房"))
    }

}
