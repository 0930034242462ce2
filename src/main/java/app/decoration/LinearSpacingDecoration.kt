/*
 * Reserves space around the items of a LinearLayoutManager list without drawing anything. padding,
 * rounded up, separates neighbours, and the four margins pad the list ends and sides.
 * reverseLayout swaps the ends, because position 0 then sits at the bottom or right.
 */
package app.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import kotlin.math.ceil

class LinearSpacingDecoration(
    private val padding: Float,
    private val marginStart: Int = 0,
    private val marginEnd: Int = 0,
    private val marginTop: Int = 0,
    private val marginBottom: Int = 0
) : ItemDecoration() {

    // Note: Calculates the last index
    private fun RecyclerView.getLastItemIndex(): Int {
        // An empty adapter gives -1, so no item receives the end margin.
        return adapter?.let { it.itemCount - 1 } ?: 0
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val position = layoutManager.getPosition(view)
        val reverse = layoutManager.reverseLayout
        // Rounded up, so 7.3 gives 8 pixels.
        val spacing = ceil(padding).toInt()
        when (layoutManager.orientation) {
            VERTICAL -> {
                if (reverse) {
                    if (position > 0) outRect.bottom = spacing
                    // When reversed, position 0 sits at the bottom, so it takes marginBottom, and
                    // each later item puts its spacing on its bottom side, facing the item before
                    // it.
                    if (position == 0) outRect.bottom = marginBottom
                    if (position == parent.getLastItemIndex()) outRect.top = marginTop
                } else {
                    if (position > 0) outRect.top = spacing
                    if (position == 0) outRect.top = marginTop
                    if (position == parent.getLastItemIndex()) outRect.bottom = marginBottom
                }
                // Side margins apply to every item, and marginStart always goes on the left,
                // whatever the layout direction.
                outRect.left = marginStart
                outRect.right = marginEnd
            }

            else -> {
                if (reverse) {
                    if (position > 0) outRect.right = spacing
                    if (position == 0) outRect.right = marginEnd
                    if (position == parent.getLastItemIndex()) outRect.left = marginStart
                } else {
                    if (position > 0) outRect.left = spacing
                    if (position == 0) outRect.left = marginStart
                    if (position == parent.getLastItemIndex()) outRect.right = marginEnd
                }
                outRect.top = marginTop
                outRect.bottom = marginBottom
            }
        }
    }
}
