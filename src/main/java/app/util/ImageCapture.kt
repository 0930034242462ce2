/*
 * Decodes Base64 text into a Bitmap and captures a View's on-screen pixels as a Bitmap inside one
 * suspend call. captureView first waits for a layout pass if the view isn't laid out or has a
 * layout pending. Below Android O it then draws the view with drawToBitmap. From O onward it
 * copies the window region the view covers with PixelCopy, and the result arrives through
 * PixelCopyCallback. Failures caught along the way resume with null, so callers get a Bitmap or
 * null rather than an exception.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Build
import android.util.Base64
import android.view.View
import android.view.Window
import kotlinx.coroutines.suspendCancellableCoroutine
import android.view.PixelCopy.request
import androidx.core.view.ViewCompat
import androidx.core.view.drawToBitmap
import kotlin.coroutines.resume

/**
 * 将Base64字符串解码为Bitmap
 */
fun String.base64ToBitmap(): Bitmap {
    // Base64.DEFAULT tolerates line breaks in the input, and decode throws
    // IllegalArgumentException on malformed text.
    val byteArray = Base64.decode(this, Base64.DEFAULT)
    return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}

/**
 * @receiver 在ViewTree中的View (在添加到root时或者布局刷新后面就会被加上Tree)，否则Bitmap会出错
 * @return Bitmap? 返回截屏结果，失败时为null
 */
suspend fun View.captureView(
    window: Window,
    config: Bitmap.Config = Bitmap.Config.RGB_565
): Bitmap? {
    // Suspends until one branch below calls resume, and each path resumes only once.
    return suspendCancellableCoroutine { continuation ->
        if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
            // A view that isn't laid out can have zero size or a stale position, so the capture
            // waits for the next layout, when the bounds are final.
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener is removed first so that later layouts don't run the capture
                    // again and resume the same continuation a second time, which would throw.
                    view.removeOnLayoutChangeListener(this)
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        // Below Android O the view is drawn through drawToBitmap; any exception becomes
                        // a null result.
                        val drawView = kotlin.runCatching { this@captureView.drawToBitmap(config) }.getOrNull()
                        continuation.resume(drawView)
                    } else {
                        // getLocationInWindow gives the view's top-left corner in window
                        // coordinates, so a 200×100 view at (40, 300) yields bounds (40, 300, 240,
                        // 400), the window area PixelCopy reads.
                        val locations = IntArray(2)
                        this@captureView.getLocationInWindow(locations)
                        val bounds = Rect(
                            locations[0],
                            locations[1],
                            locations[0] + this@captureView.width,
                            locations[1] + this@captureView.height
                        )
                        // createBitmap throws for a zero width or height and can fail when memory
                        // runs out. runCatching turns either case into a null result.
                        val bitmap = kotlin.runCatching {
                            Bitmap.createBitmap(this@captureView.width, this@captureView.height, config)
                        }.getOrNull() ?: run {
                            continuation.resume(null)
                            // This plain return leaves only onLayoutChange, after the continuation
                            // has already been resumed.
                            return
                        }
                        kotlin.runCatching {
                            // The copy runs asynchronously and reports on the view's handler. If
                            // request throws, for example because the window has no valid surface,
                            // the capture resumes with null.
                            request(
                                window,
                                bounds,
                                bitmap,
                                PixelCopyCallback(continuation, bitmap),
                                this@captureView.handler
                            )
                        }.onFailure {
                            continuation.resume(null)
                        }
                    }
                }
            })
        } else {
            // The view is already laid out, so the capture runs at once on the same two paths as
            // the listener above.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
                val drawView = kotlin.runCatching { this@captureView.drawToBitmap(config) }.getOrNull()
                continuation.resume(drawView)
            } else {
                val locations = IntArray(2)
                getLocationInWindow(locations)
                val bounds = Rect(
                    locations[0],
                    locations[1],
                    locations[0] + width,
                    locations[1] + height
                )
                val bitmap = kotlin.runCatching { Bitmap.createBitmap(width, height, config) }.getOrNull() ?: run {
                    continuation.resume(null)
                    // This return exits the suspendCancellableCoroutine block once the
                    // continuation has been resumed with null.
                    return@suspendCancellableCoroutine
                }
                kotlin.runCatching {
                    request(
                        window,
                        bounds,
                        bitmap,
                        PixelCopyCallback(continuation, bitmap),
                        this@captureView.handler
                    )
                }.onFailure {
                    continuation.resume(null)
                }
            }
        }
    }
}
