/*
 * Common state for a house filter bar. Subclasses supply the filter list, and reset, addFilters
 * and getFilter delegate to it. A Compose-observed selectedFilter tracks which filter button is
 * open. getOptionFilter and getRangeFilter build their data from the first MoreFilter or
 * LocationFilter in the list.
 */
package house.filter

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import filter.AreaFilterNode
import filter.BaseFilter
import filter.Filter
import filter.FilterList
import filter.FilterOption

abstract class BaseFilterState(val bizType: HouseTypeEnum) : Filter {

    /**
     * 规定每个Tab的筛选数据存储
     */
    abstract val filterStore: FilterList<BaseFilter<out Filter>>

    override fun copyFilter(): Filter {
        TODO()
    }

    override fun reset() {
        filterStore.reset()
    }

    override fun addFilters(list: List<String>) {
        // Resets first, so earlier state is cleared before the new values are applied.
        reset()
        filterStore.addFilters(list)
    }

    override fun getFilter(): List<String> {
        return filterStore.getFilter()
    }

    /**
     * 记录筛选按钮当前选中的筛选类型
     */
    var selectedFilter: BaseFilter<*>? by mutableStateOf(null)

    /**
     * 筛选是否有选中
     */
    fun hasSelectedFilter() = selectedFilter != null

    /**
     * 多选筛选数据
     */
    fun getOptionFilter(): FilterList<FilterOption>? {
        // Returns null when the list holds no MoreFilter; only the first match is used.
        return filterStore.filterIsInstance<BaseFilter.MoreFilter>().firstOrNull()?.buildFastFilters()
    }

    /**
     * 地址筛选数据
     */
    fun getRangeFilter(): FilterList<AreaFilterNode>? {
        return filterStore.filterIsInstance<BaseFilter.LocationFilter>().firstOrNull()?.buildBusinessFilters()
    }

    /**
     * 切换选中的筛选对象，重复选中时取消选中
     */
    fun toggleFilter(filterData: BaseFilter<*>) {
        // Choosing the filter that is already selected clears the selection, so a second tap
        // closes it.
        if (selectedFilter == filterData) {
            clearFilter()
        } else {
            selectedFilter = filterData
        }
    }

    fun clearFilter() {
        selectedFilter = null
    }
}
