package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A discount of the new-house detail: log in, get it, and it stays got when the detail opens again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseDiscountTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun getsTheDiscountAfterLoggingIn() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0)
        repeat(4) { if (!device.has("获取优惠")) device.swipeUp() }
        assertTrue(device.texts().toString(), device.has("到访售楼处享98折优惠"))
        device.tap("获取优惠").settle(2.0)
        assertEquals("LoginActivity", device.top!!::class.java.simpleName)
        device.logInWithSms("13800006666")
        // Back on the detail, the dialog of the discount asks to confirm.
        assertTrue(device.texts().toString(), device.has("立即领取"))
        device.tap("立即领取").settle(2.0)
        // The server keeps it: the detail opened again shows the discount as got.
        device.top!!.onBackPressed()
        device.settle(1.0).tap("海珠湾壹号").settle(3.0)
        repeat(4) { if (!device.has("已领取")) device.swipeUp() }
        assertTrue(device.texts().toString(), device.has("已领取") && !device.has("获取优惠"))
    }
}
