package app.util

import android.graphics.Rect

/**
 * Offsets all four edges in place and returns the same Rect.
 */
fun Rect.shift(dx: Int, dy: Int) : Rect {
    left += dx
    top += dy
    right += dx
    bottom += dy
    return this
}
