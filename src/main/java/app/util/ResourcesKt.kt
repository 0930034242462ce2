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
 * Accepts "#RRGGBB", "#AARRGGBB" or a known color name; anything else throws
 * IllegalArgumentException.
 */
fun parseColor(colorStr: String): Int = Color.parseColor(colorStr)

/**
 * Resolves through the application context, so no activity is needed.
 */
fun color(@ColorRes resColor: Int) = ContextCompat.getColor(application, resColor)

fun Context.color(@ColorRes resColor: Int) = ContextCompat.getColor(this, resColor)

fun View.color(@ColorRes resColor: Int) = ContextCompat.getColor(this.context, resColor)

/**
 * requireContext throws IllegalStateException if the fragment is not attached.
 */
fun Fragment.color(@ColorRes resColor: Int) = ContextCompat.getColor(this.requireContext(), resColor)

fun drawable(@DrawableRes resDrawable: Int): Drawable {
    // Throws NullPointerException if the resource yields no drawable.
    return ContextCompat.getDrawable(application, resDrawable)!!
}

fun string(@StringRes strRes: Int): String {
    return application.getString(strRes)
}
