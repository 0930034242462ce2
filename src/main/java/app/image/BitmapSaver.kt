package app.image

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.provider.MediaStore

/**
 * Saves pictures to the device's photo album.
 */
object BitmapSaver {
    /**
     * Writes [bitmap] as a JPEG into the album (Pictures) through MediaStore. False when there is
     * no bitmap or the album refuses the entry or the write.
     */
    fun saveToAlbum(context: Context, bitmap: Bitmap?): Boolean {
        bitmap ?: return false
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "qrcode_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = context.contentResolver
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val written = runCatching {
            resolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) } ?: false
        }.getOrDefault(false)
        if (!written) resolver.delete(uri, null, null)
        return written
    }
}
