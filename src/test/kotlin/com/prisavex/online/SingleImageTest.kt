package com.prisavex.online

import android.graphics.drawable.BitmapDrawable
import com.prisavex.online.base.view.image.TouchImageView
import com.prisavex.online.im.chat.more.SingleImageActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** A picture a broker sent (stubs/server/data/im.json), tapped in the chat, opens full screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SingleImageTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun aPictureInTheChatOpensFullScreen() {
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800008888")
        device.tap("消息").settle(3.0).tap("陈海").settle(3.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        // The picture (200dp square, no text) is the broker's only message, under the notice.
        val density = device.top!!.resources.displayMetrics.density
        device.tapAt(150 * density, 200 * density).settle(3.0)
        assertEquals("SingleImageActivity", device.top!!::class.java.simpleName)
        val image = device.top!!.findViewById<TouchImageView>(R.id.imageView)!!
        device.waitUntil { image.drawable is BitmapDrawable }
        // It shows the message's picture (400 x 300), not the placeholder.
        val page = device.top as SingleImageActivity
        assertTrue(page.args, page.args.endsWith("/im/pictures/90503-balcony.png"))
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        assertEquals(400 to 300, bitmap.width to bitmap.height)
    }
}
