package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A garden's picture opens the picture viewer with its position and type tabs; a tab jumps to its pictures. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theDetailPictureOpensTheViewer() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        val density = device.top!!.resources.displayMetrics.density
        // The pictures fill the top of the detail page.
        device.tapAt(device.top!!.window.decorView.width / 2f, 160 * density).settle(2.0)
        assertEquals("PictureActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("小区相册 1/3"))
        assertTrue(device.has("实景图(2)"))
        device.tap("户型图(1)").settle(1.0)
        assertTrue(device.texts().toString(), device.has("小区相册 3/3"))
    }
}
