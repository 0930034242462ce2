package com.prisavex.online

import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

/** The house-verification QR code of a sale detail: opened full screen and saved to the album. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class QrCodeTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun savesTheQrCodeToTheAlbum() {
        Device.server()
        device.launchToHome().tap("首页").tap("二手房").settle(3.0)
        device.tap("江南新苑 三房").settle(4.0)
        assertTrue(device.texts().toString(), device.has("房源编码：440106200301"))
        // The QR code image has no text: it sits at the right end of the house-number row.
        device.tapRightOf("房源编码：440106200301", 46f).settle(3.0)
        assertEquals("QrCodeActivity", device.top!!::class.java.simpleName)
        // The device's photo album keeps the picture written for its first new entry.
        val album = ByteArrayOutputStream()
        shadowOf(device.top!!.contentResolver).registerOutputStream(Uri.parse("${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}/1"), album)
        device.tap("保存二维码图片").settle(3.0)
        assertEquals("图片保存成功", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        // The album holds the server's QR code picture.
        val picture = BitmapFactory.decodeByteArray(album.toByteArray(), 0, album.size())
        assertTrue(picture != null && picture.width == 200 && picture.height == 200)
    }
}
