package com.prisavex.online

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Calling a broker from a broker's answer: the 400 number and extension come from the server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BrokerCallTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theCallButtonDialsTheBrokersExtension() {
        Device.server()
        device.launchToHome().tap("问答").tap("期房什么时候交首付？").tapIcon("打电话").settle(2.0)
        val dial = device.outside.last()
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:4008009000,501", dial.data.toString())
    }
}
