/*
 * Sets the alpha byte of a packed ARGB color from a 0–1 fraction and keeps its RGB bits.
 */
package app.util

import androidx.annotation.ColorInt

fun @receiver:ColorInt Int.withAlpha(fraction: Float): Int {
    // The alpha bits are ANDed, not replaced, so an opaque color with fraction 0.5 gets alpha 0x7F
    // (127), while a translucent color can only lose alpha.
    return this and ((fraction * 255).toInt() shl 24 or 0xffffff)
}
