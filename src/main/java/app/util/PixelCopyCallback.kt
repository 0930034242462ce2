/*
 * Bridges PixelCopy's finish callback to a waiting coroutine. It resumes the continuation with the
 * filled bitmap when the copy reports SUCCESS, and with null for any other result code.
 */
package app.util

import android.graphics.Bitmap
import android.view.PixelCopy
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class PixelCopyCallback(
        private val continuation: CancellableContinuation<Bitmap?>,
        private val bitmap: Bitmap
) : PixelCopy.OnPixelCopyFinishedListener {

    override fun onPixelCopyFinished(copyResult: Int) {
        continuation.resume(
                if (copyResult == PixelCopy.SUCCESS) {
                    bitmap
                } else {
                    null
                }
        )
    }
}
