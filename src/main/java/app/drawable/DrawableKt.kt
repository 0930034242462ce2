/*
 * Reads a drawable's intrinsic dimensions as a Compose Size and shares one Handler on the main
 * looper, created on first use.
 */
package app.drawable

import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.compose.ui.geometry.Size

fun drawableIntrinsicSize(drawable: Drawable): Size = drawable.intrinsicSize()

// Unspecified size when the drawable reports no intrinsic dimensions.
fun Drawable.intrinsicSize() = when {
    intrinsicWidth >= 0 && intrinsicHeight >= 0 -> Size(intrinsicWidth.toFloat(), intrinsicHeight.toFloat())
    else -> Size.Unspecified
}

/**
 * NONE mode takes no lock, so the first access must not happen on two threads at once.
 */
val mainHandlerLazy = lazy(LazyThreadSafetyMode.NONE, MainHandlerFactory)
object MainHandlerFactory : () -> Handler {
    override fun invoke(): Handler = Handler(Looper.getMainLooper())
}
fun mainThreadHandler(): Handler = mainHandler()
fun mainHandler(): Handler = mainHandlerLazy.value
