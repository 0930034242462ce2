package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * A sale house card a broker sent: in the chat it shows the garden's reference price (building
 * area times the garden's average price), and a tap opens the house's detail.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatHouseCardTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aHouseCardShowsTheReferencePriceAndOpensTheHouse() {
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800001111")
        device.tap("消息").settle(3.0).tap("陈海").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        // 95 ㎡ x 55,000 yuan/㎡ (江南新苑) = 522万, in place of the 520万 the card was sent with.
        assertTrue(device.texts().toString(), device.has("参考价:522万"))
        device.tap("江南新苑 三房 南北通透 随时看房").settle(4.0)
        assertEquals("ResidenceSaleDetailActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("江南新苑 三房 南北通透 随时看房"))
    }
}
