package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The detail's "查看相册" opens the album grid by picture type; a picture opens the viewer at it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PictureGalleryTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun theAlbumShowsThePicturesByTypeAndOpensOne() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        device.tap("查看相册").settle(2.0)
        assertEquals("PictrueGalleryActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("小区相册"))
        assertTrue(device.has("实景图(2)"))
        assertTrue(device.has("户型图(1)"))
        // The second picture of the first group (three to a row under its type heading).
        val density = device.top!!.resources.displayMetrics.density
        device.tapAt(180 * density, 160 * density).settle(2.0)
        assertEquals("PictureActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("小区相册 2/3"))
    }
}
