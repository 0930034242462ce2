package com.prisavex.online

import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A new house's detail heads with its VR, videos and pictures by type; a picture opens the picture page, 查看相册 the album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHousePictureHeaderTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsThePictureHeaderByType() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("珠江新城云璟").settle(3.0)
        // One VR tour, two videos and two pictures.
        device.waitUntil { device.has("1/5 查看相册") }
        assertTrue(device.texts().toString(), device.has("1/5 查看相册"))
        assertTrue(device.has("VR") && device.has("视频"))
        device.tap("图片").waitUntil { device.has("4/5 查看相册") }
        assertTrue(device.texts().toString(), device.has("4/5 查看相册"))
        // The stand-in draws each picture in one colour taken from its path.
        val colour = "/img/newhouse/5001/1.jpg".hashCode() and 0xFFFFFF
        val shot = { ImageIO.read(device.screenshot("newhouse-picture")) }
        fun header() = shot().let { it.getRGB(it.width / 2, it.height / 5) and 0xFFFFFF }
        device.waitUntil { header() == colour }
        assertEquals(Integer.toHexString(colour), Integer.toHexString(header()))
        val root = device.top!!.window.decorView
        device.tapAt(root.width / 2f, root.height / 5f).settle(2.0)
        assertEquals("PictureActivity", device.top!!::class.java.simpleName)
        // 查看相册 opens the new house's album.
        device.top!!.onBackPressed()
        device.settle(2.0).tap("查看相册").settle(2.0)
        assertEquals("PictrueGalleryActivity", device.top!!::class.java.simpleName)
        assertTrue(device.texts().toString(), device.has("楼盘相册"))
    }
}
