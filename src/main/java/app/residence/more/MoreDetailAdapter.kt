/*
 * Binds each detail section to a row with its title and a nested vertical list of its name and
 * value items, shown through MoreItemAdapter.
 */
package app.residence.more

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.decoration.DividerItemDecoration
import app.util.dpToPxFloat
import com.prisavex.online.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.residence.MoreDetailBean
import ui.base.BaseAdapter

class MoreDetailAdapter : BaseAdapter<MoreDetailBean, BaseViewHolder>(R.layout.item_more_detail) {

    override fun convert(holder: BaseViewHolder, item: MoreDetailBean) {
        item.apply {
            holder.setText(R.id.tvTitle, title)
            holder.getView<RecyclerView>(R.id.recyclerView).apply {
                layoutManager = LinearLayoutManager(context)
                // Recycled holders keep their decorations, so the count check stops another 10 dp
                // divider being added on each rebind.
                if (itemDecorationCount == 0) addItemDecoration(DividerItemDecoration(dpToPxFloat(10f), 0))
                // A new inner adapter is built on every bind from this section's items.
                adapter = MoreItemAdapter(item.item)
            }
        }
    }
}
