/*
 * Binds each open city item's desc into a list row and supplies empty_open_city as its empty-state
 * layout.
 */
package app.city

import com.prisavex.online.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.main.OpenCityBean
import ui.base.BaseAdapter

class OpenCityAdapter :
    BaseAdapter<OpenCityBean.City.Item, BaseViewHolder>(R.layout.item_open_city) {
    override val emptyLayoutResId get() = R.layout.empty_open_city

    override fun convert(holder: BaseViewHolder, item: OpenCityBean.City.Item) {
        holder.setText(R.id.tv_city_name, item.desc)
    }
}
