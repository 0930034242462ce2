package app.city

import app.devmode.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.main.OpenCityBean
import l6.h_2

class CityLetterAdapter : h_2<OpenCityBean.City.Item, BaseViewHolder>(R.layout.item_city_letter) {
    init {
        q0(R.layout.item_open_city)
    }

    /**
     * Rows show the item's desc; the letter comes from o0 below.
     */
    override fun u(holder: BaseViewHolder, item: OpenCityBean.City.Item) {
        holder.setText(R.id.tv_city_name, item.desc)
    }

    /**
     * Sets tv_letter from item.letter, separate from the name binding in u.
     */
    override fun o0(helper: BaseViewHolder, item: OpenCityBean.City.Item) {
        helper.setText(R.id.tv_letter, item.letter)
    }
}
