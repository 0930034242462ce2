package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The rent detail shows its bottom bar once loaded: 约看房 asks a logged-out user to log in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentBookingBarTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theRentDetailOffersAViewing() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        device.tap("整租 珠江帝景 一房一厅").settle(4.0)
        assertEquals("ResidenceRentDetailActivity", device.top!!::class.java.simpleName)
        device.tap("约看房").settle(2.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
    }
}
