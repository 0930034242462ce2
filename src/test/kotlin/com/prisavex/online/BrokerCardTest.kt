package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The broker's certificate, from the certificate badge of a recommended broker on the sale detail. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrokerCardTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheBrokersCertificate() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("天河北苑 两房").settle(4.0)
        // Down to the recommended broker's card: name, store and certificate number.
        repeat(8) { if (!device.has("GZ-XJ-0501")) device.swipeUp(200f) }
        // The certificate badge sits just after the broker's store name.
        device.tapAfter("珠江新城店", 18f).settle(2.0)
        assertEquals("BrokerCardActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("星级牌照 1/2"))
        assertTrue(texts, device.has("信用信息卡号：GZ-XJ-0501"))
        assertTrue(texts, device.has("证件说明"))
    }
}
