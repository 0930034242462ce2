package ui.animation

import android.graphics.drawable.Drawable

/**
 * Animation callbacks; every method has an empty default implementation.
 */
interface AnimationCallback {
    /**
     * The drawable argument is nullable, so every override must accept null.
     */
    fun onAnimationStart(drawable: Drawable?) {}

    fun onAnimationEnd(drawable: Drawable?) {}

    fun onAnimationRepeat(drawable: Drawable?) {}
}
