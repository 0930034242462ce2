package app.residence.more

import bridge.LayoutIds
import bridge.ViewIds
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.residence.MoreDetailBean
import ui.base.BaseAdapter

/**
 * Fills the nested list inside one detail row; each entry shows a name next to its value.
 */
class MoreItemAdapter(item: List<MoreDetailBean.Item>) :
    BaseAdapter<MoreDetailBean.Item, BaseViewHolder>(LayoutIds.itemMoreDetailChild, data = item) {

    override fun convert(holder: BaseViewHolder, item: MoreDetailBean.Item) {
        holder.apply {
            setText(ViewIds.tvName, item.name)
            setText(ViewIds.tvValue, item.value)
        }
    }
}
