package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The new-house layouts: the detail's layout section and the full layout page (one app process per test class). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseLayoutTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun layoutGroupsSwitchAndOpenTheLayoutPage() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0).swipeUp(400f)
        assertTrue(device.has("2室2厅1卫"))
        assertFalse(device.has("3室2厅2卫"))
        device.tap("3室(1)")
        assertTrue(device.has("3室2厅2卫"))
        device.tap("查看全部").settle(2.0)
        assertEquals("NewHouseLayoutActivity", device.top!!::class.java.simpleName)
        assertTrue(device.has("户型列表"))
    }
}
