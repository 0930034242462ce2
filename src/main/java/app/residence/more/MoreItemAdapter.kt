/*
 * Shows one name and value pair per row, using the list passed to the constructor as the adapter's
 * data.
 */
package app.residence.more

import com.prisavex.online.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.residence.MoreDetailBean
import ui.base.BaseAdapter

class MoreItemAdapter(item: List<MoreDetailBean.Item>) :
    BaseAdapter<MoreDetailBean.Item, BaseViewHolder>(R.layout.item_more_item, data = item) {

    override fun convert(holder: BaseViewHolder, item: MoreDetailBean.Item) {
        holder.apply {
            setText(R.id.tvName, item.name)
            setText(R.id.tvValue, item.value)
        }
    }
}
