/*
 * Resolves colors, drawables and strings from resources and converts dp and sp to pixels. The
 * global forms read from the application context, while the Context, View and Fragment extensions
 * use their own context.
 */
package app.util

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/**
 * Color.parseColor throws IllegalArgumentException on a malformed or unknown color string, such as
 * "#12345".
 */
fun parseColor(colorStr: String): Int = Color.parseColor(colorStr)

fun color(@ColorRes resColor: Int) = ContextCompat.getColor(application, resColor)

fun Context.color(@ColorRes resColor: Int) = ContextCompat.getColor(this, resColor)

fun View.color(@ColorRes resColor: Int) = ContextCompat.getColor(this.context, resColor)

/**
 * requireContext throws if the fragment is not attached to a context.
 */
fun Fragment.color(@ColorRes resColor: Int) = ContextCompat.getColor(this.requireContext(), resColor)

fun drawable(@DrawableRes resDrawable: Int): Drawable {
    // The !! throws if getDrawable returns null for this id.
    return ContextCompat.getDrawable(application, resDrawable)!!
}

fun string(@StringRes strRes: Int): String {
    return application.getString(strRes)
}

/**
 * dp to px in the forms callers use (`8.dpToPx`, `8.dpToPx()`, `dpToPx(8)`); rounds like Int.dp.
 */
val Int.dpToPx: Int get() = dp

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dp

fun dpToPx(dp: Int): Int = dp.dp

val Float.dpToPxFloat: Float get() = dp

@JvmName("floatDpToPxFloat")
fun Float.dpToPxFloat(): Float = dp

fun dpToPxFloat(dp: Float): Float = dp.dp

/**
 * sp to px; truncates like Int.sp.
 */
@JvmName("intSpToPx")
fun Int.spToPx(): Int = sp

fun spToPx(sp: Int): Int = sp.sp

fun Float.spToPxFloat(): Float = sp

/**
 * Both this and resolveColor are plain aliases of color, so they use the application context.
 */
fun getColorCompat(@ColorRes resColor: Int): Int = color(resColor)

fun resolveColor(@ColorRes resColor: Int): Int = color(resColor)
