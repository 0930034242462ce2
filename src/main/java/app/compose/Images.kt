package app.compose

import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import com.google.accompanist.drawablepainter.rememberDrawablePainter

/**
 * Draws a drawable or mipmap resource (bitmap, vector or shape drawable) at its own size unless
 * the modifier sizes it.
 */
@Composable
fun showIconImage(
    @DrawableRes id: Int,
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
    contentDescription: String? = null,
) {
    val context = LocalContext.current
    val drawable = remember(id) { AppCompatResources.getDrawable(context, id) }
    Image(rememberDrawablePainter(drawable), contentDescription, modifier, contentScale = contentScale, colorFilter = colorFilter)
}

/** The same, called on the resource id: `R.drawable.x.showIconImage(modifier)`. */
@JvmName("showIconImageOf")
@Composable
fun Int.showIconImage(
    modifier: Modifier = Modifier,
    contentScale: ContentScale = ContentScale.Fit,
    colorFilter: ColorFilter? = null,
) = showIconImage(this, modifier, contentScale, colorFilter)

/**
 * Loads an image from a URL (or any model Coil takes) with Coil, showing [placeholder] while it
 * loads and [error] when it fails; cropped to the modifier's size by default.
 */
@Composable
fun loadImage(
    model: Any?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Crop,
    onError: (() -> Unit)? = null,
    onSuccess: (() -> Unit)? = null,
) {
    AsyncImage(
        model = model,
        contentDescription = null,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        onSuccess = { onSuccess?.invoke() },
        onError = { onError?.invoke() },
        contentScale = contentScale,
    )
}

/** The same, called on the URL: `url.loadImage(modifier)`. */
@JvmName("loadImageOf")
@Composable
fun Any?.loadImage(
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Crop,
) = loadImage(this, modifier, placeholder, error, contentScale)
