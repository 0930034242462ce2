package com.prisavex.online

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The layout picture page: a tap on a layout card of the new-house detail opens its picture. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class NewHouseLayoutPictureTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun layoutCardOpensItsPicture() {
        Device.server()
        device.launchToHome().tap("新房").settle(3.0)
        device.tap("海珠湾壹号").settle(3.0).swipeUp(400f)
        device.tap("2室2厅1卫").settle(2.0)
        assertEquals("NewHouseLayoutPictureActivity", device.top!!::class.java.simpleName)
        assertTrue(device.has("户型图 1/1"))
        assertTrue(device.has("2室2厅1卫"))
        assertTrue(device.has("保存图片"))
    }
}
