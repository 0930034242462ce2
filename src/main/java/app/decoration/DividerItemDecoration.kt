/*
 * Draws solid bars in the gaps of a RecyclerView laid out by a LinearLayoutManager, in either
 * orientation. dividerMode is a bit set: 1 puts a bar before the first item, 2 puts one between
 * neighbours and 4 puts one after the last item. getItemOffsets reserves the gaps and onDraw
 * paints into them; both work from each child's adapter position, the shared dividerSize and the
 * dividerRect insets. viewRect adds unpainted space around items.
 */
package app.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View

import androidx.annotation.ColorInt
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.HORIZONTAL
import androidx.recyclerview.widget.RecyclerView.ItemDecoration
import androidx.recyclerview.widget.RecyclerView.State
import androidx.recyclerview.widget.RecyclerView.VERTICAL
import kotlin.math.ceil

/**
 * A [ItemDecoration] which draws a divider in-between each item.
 */
open class DividerItemDecoration(
    dividerHeight: Float,
    @get:ColorInt
    private val dividerColor: Int,
    private val dividerMode: Int = 2,
    private val viewRect: Rect = Rect(),
    private val dividerRect: Rect = Rect()
) : ItemDecoration() {
    /**
     * Built once in init and reused for every bar, so all bars share dividerColor.
     */
    private val paint: Paint
    private var dividerSize: Int

    // Note: The divider size stays 0 unless one of the mode bits 1, 2 or 4 is set
    init {
        paint = Paint().apply {
            color = dividerColor
        }
        // Rounded up so a fractional thickness never loses a pixel: 1.2 becomes 2.
        dividerSize = when {
            dividerMode == 0 -> 0
            (dividerMode and 7) == 0 -> 0
            else -> ceil(dividerHeight).toInt()
        }
    }

    // Note: Returns the dividers space requirements
    private fun getTrailingOffset(orientation: Int): Int {
        // Space after the last item is the bar plus only the bottom (vertical) or right
        // (horizontal) inset, so size 2 with inset 3 gives 5.
        return when {
            (dividerMode and 4) != 0 -> dividerSize +
                    if (orientation == VERTICAL) dividerRect.bottom else dividerRect.right
            else -> 0
        }
    }

    // Note: Returns the dividers space requirements
    private fun getLeadingOffset(orientation: Int): Int {
        // Mirrors the trailing case for the first item, adding the top or left inset instead.
        return when {
            (dividerMode and 1) != 0 -> dividerSize +
                    if (orientation == VERTICAL) dividerRect.top else dividerRect.left
            else -> 0
        }
    }

    // Note: The divider size used between items, 0 unless mode bit 2 is set
    private val betweenSize: Int
        get() = if ((dividerMode and 2) != 0) dividerSize else 0

    // Note: Calculates the last index
    private fun RecyclerView.getLastItemIndex(): Int {
        // An empty adapter gives -1, which no position matches, so no trailing space is added.
        // With no adapter, position 0 counts as last.
        return adapter?.let { it.itemCount - 1 } ?: 0
    }

    // Note: Sets the paddings accordingly to the supplied state
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: State) {
        // The cast throws unless the layout manager is a LinearLayoutManager or a subclass of it.
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val position = layoutManager.getPosition(view)
        val orientation = layoutManager.orientation

        if (orientation == VERTICAL) {
            // Each later item reserves its leading gap as the bar plus both insets, so mode 2,
            // size 2 and insets 1 and 1 give 4.
            if (position > 0)
                outRect.top = betweenSize + dividerRect.top + dividerRect.bottom
            // Only the first item gets viewRect.top. With a single item, position 0 is also the
            // last and gets both ends.
            if (position == 0)
                outRect.top = viewRect.top + getLeadingOffset(VERTICAL)
            if (position == parent.getLastItemIndex())
                outRect.bottom = viewRect.bottom + getTrailingOffset(VERTICAL)
            outRect.left = viewRect.left
            outRect.right = viewRect.right
        } else {
            if (position > 0)
                outRect.left = betweenSize + dividerRect.left + dividerRect.right
            if (position == 0)
                outRect.left = viewRect.left + getLeadingOffset(HORIZONTAL)
            if (position == parent.getLastItemIndex())
                outRect.right = viewRect.right + getTrailingOffset(HORIZONTAL)
            outRect.top = viewRect.top
            outRect.bottom = viewRect.bottom
        }
    }

    // Note: Draws the dividers to the screen
    override fun onDraw(c: Canvas, parent: RecyclerView, state: State) {
        val layoutManager = parent.layoutManager as LinearLayoutManager

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val position = layoutManager.getPosition(child)

            if (layoutManager.orientation == VERTICAL) {
                // The bar above a child ends dividerRect.bottom above the child's top and is
                // dividerSize thick. Its width is the child's, narrowed by the left and right
                // insets.
                val topRect = Rect(
                    child.left + dividerRect.left,
                    child.top - dividerSize - dividerRect.bottom,
                    child.right - dividerRect.right,
                    child.top - dividerRect.bottom,
                )

                // The bar below a child starts dividerRect.top under its bottom and is drawn only
                // for the last item.
                val bottomRect = Rect(
                    child.left + dividerRect.left,
                    child.bottom + dividerRect.top,
                    child.right - dividerRect.right,
                    child.bottom + dividerSize + dividerRect.top,
                )

                // Drawing is decided by the child's adapter position, not by its index among
                // the attached views.
                if (position > 0 && betweenSize != 0) c.drawRect(topRect, paint)
                if (position == 0 && getLeadingOffset(VERTICAL) != 0) c.drawRect(topRect, paint)
                if (position == parent.getLastItemIndex() && getTrailingOffset(VERTICAL) != 0)
                    c.drawRect(bottomRect, paint)
            } else {
                // In horizontal lists, the bar left of a child ends dividerRect.right before its
                // left edge and spans the child's height less the top and bottom insets.
                val leftRect = Rect(
                    child.left - dividerSize - dividerRect.right,
                    child.top + dividerRect.top,
                    child.left - dividerRect.right,
                    child.bottom - dividerRect.bottom,
                )

                val rightRect = Rect(
                    child.right + dividerRect.left,
                    child.top + dividerRect.top,
                    child.right + dividerSize + dividerRect.left,
                    child.bottom - dividerRect.bottom,
                )

                if (position > 0 && betweenSize != 0) c.drawRect(leftRect, paint)
                if (position == 0 && getLeadingOffset(HORIZONTAL) != 0) c.drawRect(leftRect, paint)
                if (position == parent.getLastItemIndex() && getTrailingOffset(HORIZONTAL) != 0)
                    c.drawRect(rightRect, paint)
            }
        }
    }
}
