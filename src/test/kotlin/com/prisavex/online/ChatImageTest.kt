package com.prisavex.online

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/** A picture from the phone's album sent in a chat: it goes to the object store and the server keeps the IMAGE message. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ChatImageTest {
    private val device = Device()

    @After
    fun end() = device.close()

    @Test
    fun sendingAPictureFromTheAlbumUploadsItAndTheServerStoresIt() {
        // The phone has one photo in its camera album, and its media store knows it.
        PhoneAlbum.photo.apply { parentFile!!.mkdirs() }.outputStream().use {
            val pixels = IntArray(320 * 240) { i -> 0xFF000000.toInt() or (i % 320 * 0x0301 + i / 320 * 0x070000) }
            Bitmap.createBitmap(pixels, 320, 240, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        Robolectric.setupContentProvider(PhoneAlbum::class.java, "media")
        Device.server()
        device.launchToHome().tap("消息").settle(2.0)
        device.logInWithSms("13800007777")
        device.tap("消息").settle(3.0).tap("王志强").settle(3.0)
        // The "+" at the end of the input row opens the tools; "照片" asks for the album.
        device.tapRightOf("对Ta发送消息", 25f).settle(1.0).tap("照片").tap("同意")
        // The system's permission dialog: the user allows access to the photos.
        val chat = device.top!!
        val asked = shadowOf(chat).lastRequestedPermission
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(*asked.requestedPermissions)
        chat.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size))
        device.settle(3.0)
        assertEquals("PictureSelectorSupporterActivity", device.top!!::class.java.simpleName)
        // Ticks the photo's circle in the album grid and confirms (the picker speaks the device's en-US).
        val check = device.top!!.findViewById<View>(com.luck.picture.lib.R.id.btnCheck)!!
        val at = IntArray(2).also { check.getLocationInWindow(it) }
        device.tapAt(at[0] + check.width / 2f, at[1] + check.height / 2f).settle(1.0)
        device.tap("Completed").settle(5.0)
        assertEquals("ChatActivity", device.top!!::class.java.simpleName)
        device.waitUntil(10) { sentImages().isNotEmpty() }
        // The server keeps one IMAGE message from the user to the broker, its picture in the object store.
        val sent = sentImages().single()
        val content = JsonParser.parseString(sent.get("content").asString).asJsonObject
        val url = content.get("imgOssUrl").asString
        assertTrue(url, url.startsWith("http://") && url.contains("/im-oss/"))
        val bytes = URL(url).readBytes()
        val picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        assertNotNull(url, picture)
        assertEquals(content.toString(), content.get("width").asInt, picture.width)
        // The chat shows the picture under its time label, between the status slot and the user's
        // avatar (66 dp); tapping it opens the picture viewer on the stored picture.
        val (root, label) = lowestTimeLabel()
        val dp = root.resources.displayMetrics.density
        device.tapAt(root.width - 163 * dp, label.bottom + 60 * dp).settle(2.0)
        assertEquals("SingleImageActivity", device.top!!::class.java.simpleName)
        assertTrue(device.top!!.intent.extras.toString(), device.top!!.intent.extras.toString().contains(url))
    }

    /** The chat's lowest time label (the newest message's) and its bounds in the window. */
    private fun lowestTimeLabel(): Pair<View, androidx.compose.ui.geometry.Rect> {
        val root = device.top!!.window.decorView
        val labels = ArrayList<androidx.compose.ui.geometry.Rect>()
        fun visit(view: View) {
            if (view is ViewRootForTest) view.semanticsOwner.getAllSemanticsNodes(mergingEnabled = false).filter {
                it.config.getOrNull(SemanticsProperties.Text)?.joinToString("")?.matches(Regex("\\d\\d:\\d\\d")) == true
            }.forEach { labels += it.boundsInWindow }
            if (view is ViewGroup) for (i in 0 until view.childCount) visit(view.getChildAt(i))
        }
        visit(root)
        return root to labels.maxBy { it.bottom }
    }

    private fun sentImages() = Device.store()!!.table("im_messages") { CopyOnWriteArrayList<JsonObject>() }
        .filter { it.get("type").asString == "IMAGE" && it.get("toUserId").asString == "K-A-90502" && it.get("fromUserId").asString.startsWith("K-B-") }
}

/** The phone's media store, as PictureSelector reads it: one PNG in the camera album. */
class PhoneAlbum : ContentProvider() {
    companion object {
        val photo: File get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_0001.png")
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, args: Bundle?, signal: CancellationSignal?): Cursor =
        // One page: asked for a later one ("60 offset 60"), the store has nothing more.
        if ((args?.getString("android:query-arg-sql-limit")?.substringAfter("offset ", "0")?.trim() ?: "0") != "0") MatrixCursor(projection)
        else query(uri, projection, null, null, null)

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val row = mapOf(
            "_id" to 1L, "_data" to photo.path, "mime_type" to "image/png", "width" to 320, "height" to 240, "duration" to 0L,
            "_size" to photo.length(), "bucket_display_name" to "Camera", "_display_name" to photo.name, "bucket_id" to 7L,
            "date_added" to photo.lastModified() / 1000, "orientation" to 0, "count" to 1,
        )
        val columns = projection ?: row.keys.toTypedArray()
        return MatrixCursor(columns).apply { addRow(columns.map { row[it.substringAfterLast(' ')] }) }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY)
    override fun getType(uri: Uri) = "image/png"
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
