/*
 * Builds a single-select filter with one option per bean, made from its value and desc in list
 * order. Null or empty input yields an empty option list.
 */
package filter

import com.prisavex.online.data.bean.filter.FilterBean

fun fromFilterBeans(beans: List<FilterBean>?): FilterSingleSelectData {
    return FilterSingleSelectData(options = buildFilterList {
        val options = beans?.map {
            FilterOption(it.value, it.desc)
        }
        if (!options.isNullOrEmpty()) {
            addAll(options)
        }
    })
}
