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
        // 168 ㎡ x 42,000 yuan/㎡ (星河湾) = 705万, in place of the 710万 the card was sent with.
        assertTrue(device.texts().toString(), device.has("参考价:705万"))
        device.tap("星河湾 大四房 花园景观").settle(4.0)
        assertEquals("ResidenceSaleDetailActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("星河湾 大四房 花园景观"))
    }
}
