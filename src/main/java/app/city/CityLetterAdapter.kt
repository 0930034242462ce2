package app.city

import com.prisavex.online.R
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prisavex.online.data.bean.main.OpenCityBean

class CityLetterAdapter : BaseSectionQuickAdapter<OpenCityBean.City.Item, BaseViewHolder>(R.layout.item_city_letter) {
    init {
        setNormalLayout(R.layout.item_open_city)
    }

    /**
     * Rows show the item's desc; the letter comes from convertHeader below.
     */
    override fun convert(holder: BaseViewHolder, item: OpenCityBean.City.Item) {
        holder.setText(R.id.tv_city_name, item.desc)
    }

    /**
     * Sets tv_letter from item.letter, separate from the name binding in convert.
     */
    override fun convertHeader(helper: BaseViewHolder, item: OpenCityBean.City.Item) {
        helper.setText(R.id.tv_letter, item.letter)
    }
}
