/*
 * Horizontal span of a tab in Dp, with the right edge derived from left plus width.
 */
package app.compose

import androidx.compose.ui.unit.Dp

class TabPosition(val left: Dp, val width: Dp) {

    val right: Dp get() = left + width

    /**
     * Equality and hash use only left and width, so they agree.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TabPosition) return false
        return left == other.left && width == other.width
    }

    override fun hashCode(): Int {
        var result = left.hashCode()
        result = 31 * result + width.hashCode()
        return result
    }

    override fun toString(): String =
        "TabPosition(left=$left, right=$right, width=$width)"
}
