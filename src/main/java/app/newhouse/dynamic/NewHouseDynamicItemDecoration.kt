package app.newhouse.dynamic

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Spaces the rows of the dynamics list: [top] px above and [bottom] px below each row.
 */
class NewHouseDynamicItemDecoration(
    context: Context,
    private val top: Int = 0,
    private val bottom: Int = 0,
) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, top, 0, bottom)
    }
}
