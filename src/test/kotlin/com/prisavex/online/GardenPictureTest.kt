package com.prisavex.online

import javax.imageio.ImageIO
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A garden's detail shows its first picture at the top (the stand-in's plain colour for it). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GardenPictureTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun showsTheGardenPicture() {
        Device.server()
        device.launchToHome().tap("找小区").settle(3.0)
        device.tap("珠江帝景").settle(4.0)
        // The stand-in draws the picture in one colour taken from its path.
        val colour = "/img/garden/101/1.jpg".hashCode() and 0xFFFFFF
        fun header() = ImageIO.read(device.screenshot("garden-picture")).let { it.getRGB(it.width / 2, it.height / 5) and 0xFFFFFF }
        device.waitUntil { header() == colour }
        assertEquals(Integer.toHexString(colour), Integer.toHexString(header()))
    }
}
