package com.prisavex.online

import com.prisavex.online.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A freshly installed app whose privacy terms are agreed to, then started again. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAgreeTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun agreeingReachesTheHomeTabAndASecondStartSkipsTheDialog() {
        Device.server()
        device.launch().tap("同意").settle(5.0)
        assertTrue(device.top is MainActivity)
        assertEquals(1, device.activities.size)
        device.tap("不同意")   // the home's location request
        assertTrue(device.texts().toString(), device.has("广州"))
        assertTrue(device.has("二手房"))

        device.quit().launch().settle(5.0)
        assertFalse(device.has("用户协议和隐私条款"))
        assertFalse(device.has("想访问您的位置"))
        assertTrue(device.top is MainActivity)
        assertTrue(device.texts().toString(), device.has("精选二手房"))
    }
}
