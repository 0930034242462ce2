/*
 * Turns a FilterBean into an unselected FilterOption whose id is its value and whose label is its
 * desc.
 */
package filter

import com.prisavex.online.data.bean.filter.FilterBean

object TotalPriceOptionMapper : (FilterBean) -> FilterOption {

    override fun invoke(filterBean: FilterBean): FilterOption {
        return FilterOption(filterBean.value, filterBean.desc)
    }
}
