package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rent detail, from a card of the rent list: the house's facts, and asking its broker about the lease. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentDetailTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheHousesFacts() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        device.tap("二居室").settle(3.0)
        device.tap("整租 江南新苑 两房").settle(4.0)
        assertEquals("ResidenceRentDetailActivity", device.top!!::class.java.simpleName)
        val texts = device.texts().toString()
        assertTrue(texts, device.has("5200"))
        assertTrue(texts, device.has("南北"))
        assertTrue(texts, device.has("简装"))
        assertTrue(texts, device.has("押一付一"))
        // Asking the broker about the lease: after logging in, the chat opens with the question.
        device.tap("咨询租期").settle(2.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.logInWithSms("13800005555").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("这个房子最少可以租几个月？"))
        assertTrue(device.texts().toString(), device.has("整租 江南新苑 两房"))
    }
}
