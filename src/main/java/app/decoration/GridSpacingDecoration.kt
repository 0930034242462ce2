/*
 * Spaces the cells of a GridLayoutManager grid by giving each column a share of horizontalMargin
 * on its left and right, so cells end up equal in width. verticalMargin separates rows, and
 * containEdge also pads the outer edges.
 */
package app.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State

open class GridSpacingDecoration(
    private val verticalMargin: Int,
    private val horizontalMargin: Int,
    private val containEdge: Boolean
) : ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        super.getItemOffsets(outRect, view, parent, state)
        val layoutManager = parent.layoutManager as GridLayoutManager
        val spanCount = layoutManager.spanCount
        val position = layoutManager.getPosition(view)
        // The column comes from the position alone. With spanCount 3, margin 30 and containEdge,
        // left/right are 30/10, 20/20 and 10/30, so every gap and edge is 30. Without containEdge
        // they are 0/20, 10/10 and 20/0.
        val column = position % spanCount

        if (containEdge) {
            outRect.left = horizontalMargin - column * horizontalMargin / spanCount
            outRect.right = (column + 1) * horizontalMargin / spanCount
            if (position < spanCount) {
                outRect.top = verticalMargin
            }
            outRect.bottom = verticalMargin
        } else {
            outRect.left = column * horizontalMargin / spanCount
            outRect.right = horizontalMargin - (column + 1) * horizontalMargin / spanCount
            if (position >= spanCount) {
                outRect.top = verticalMargin
            }
        }
    }
}
