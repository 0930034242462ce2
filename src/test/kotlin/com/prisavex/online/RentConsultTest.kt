package com.prisavex.online

import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Asking for the lowest rent of a room that offers it: login, confirm the phone, the app reports it asked. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RentConsultTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun asksForTheLowestRent() {
        Device.server()
        device.launchToHome().tap("租房").settle(3.0)
        device.tap("三居室+").settle(3.0)
        device.tap("合租 星河湾 主卧").settle(4.0)
        assertEquals("ResidenceRentDetailActivity", device.top!!::class.java.simpleName)
        device.tap("咨询最低租金").settle(2.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.logInWithSms("13800006161").settle(3.0)
        // Back on the detail, the confirmation shows the user's phone.
        assertEquals("ResidenceRentDetailActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("13800006161"))
        device.tap("确定").settle(2.0)
        assertEquals("已成功咨询", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        assertTrue(device.texts().toString(), !device.has("再看看"))
    }
}
