package com.prisavex.online

import com.prisavex.online.data.preferences.DevicePreference
import com.prisavex.online.data.preferences.isInitialized
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A freshly installed app whose privacy terms are declined twice. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartDeclineTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun decliningThePrivacyTermsTwiceEndsTheApp() {
        Device.server()
        device.launch()
        assertTrue(device.has("用户协议和隐私条款"))
        device.tap("不同意")
        assertTrue(device.has("不同意并退出"))
        device.tap("不同意并退出")
        assertEquals(emptyList<Any>(), device.activities)
        assertFalse(DevicePreference.isInitialized())
    }
}
