/*
 * Shows a list of placeholder rows in one layout; convert binds nothing, so each row shows the
 * layout unchanged.
 */
package app.util

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 占位适配器
 */
class PlaceholderAdapter(
    itemLayout: Int,
    placeholderData: MutableList<Any?>
) : BaseQuickAdapter<Any?, BaseViewHolder>(itemLayout, placeholderData) {
    override fun convert(holder: BaseViewHolder, item: Any?) {

    }
}
