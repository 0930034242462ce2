package app.picture

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.provider.MediaStore
import com.luck.picture.lib.engine.CropFileEngine

/** The avatar crop of PictureSelector: the picked image cut to its centred square. */
object ImageCropEngine {
    fun createCropEngine(): CropFileEngine = CropFileEngine { fragment, srcUri, destinationUri, _, requestCode ->
        val resolver = fragment.requireContext().contentResolver
        val source = resolver.openInputStream(srcUri)?.use { BitmapFactory.decodeStream(it) }
        if (source == null) {
            fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
            return@CropFileEngine
        }
        val side = minOf(source.width, source.height)
        val square = Bitmap.createBitmap(source, (source.width - side) / 2, (source.height - side) / 2, side, side)
        resolver.openOutputStream(destinationUri)?.use { square.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // PictureSelector reads the cropped file from the result's EXTRA_OUTPUT.
        @Suppress("DEPRECATION")
        fragment.onActivityResult(requestCode, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, destinationUri))
    }
}
