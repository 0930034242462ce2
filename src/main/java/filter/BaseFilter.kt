/*
 * Wraps one concrete filter value in Compose mutable state and passes every Filter call through to
 * whatever value is current, so replacing the whole value is what Compose readers see. Each
 * subclass fixes a FilterTypeEnum tag and builds its starting data from a CommonFilterBean. The
 * companion assembles ordered tab lists for different screens. getSummary turns the current filter
 * strings into a tab label, with its format chosen by subclass.
 */
package filter

import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.filter.FilterBean
import com.prisavex.online.data.bean.filter.FilterTypeEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import androidx.compose.runtime.mutableStateOf

sealed class BaseFilter<T : Filter> constructor(
    val type: FilterTypeEnum,
    data: T
) : Filter {

    /**
     * Assigning a new object to data notifies readers of this field; edits made inside the object
     * rely on that object's own state.
     */
    private val state = mutableStateOf(data)

    var data
        get() = state.value
        set(value) {
            state.value = value
        }

    companion object FilterFactory {
        /**
         * Tab order here is commute, price, layout, more, sort, and the sort options come from
         * commutingFindHouseOrderList rather than orderList.
         */
        fun buildCommutingFilters(
            bizType: HouseTypeEnum,
            bean: CommonFilterBean
        ): FilterList<BaseFilter<*>> = buildFilterList {
            add(CommuteFilter())
            add(PriceFilter(bean, bizType))
            add(LayoutFilter(bean))
            add(MoreFilter(bean))
            add(SortFilter(bean.commutingFindHouseOrderList))
        }

        fun buildLocationFilters(
            bizType: HouseTypeEnum,
            bean: CommonFilterBean
        ): FilterList<BaseFilter<*>> = buildFilterList {
            add(LocationFilter(bean))
            add(PriceFilter(bean, bizType))
            // GARDEN gives four tabs (location, price, age, sort); any other type gives five, with
            // layout and more in place of age.
            if (bizType == HouseTypeEnum.GARDEN) {
                add(AgeFilter(bean))
            } else {
                add(LayoutFilter(bean))
                add(MoreFilter(bean))
            }
            add(SortFilter(bean.orderList))
        }

        /**
         * Same five tabs as the non-GARDEN branch of buildLocationFilters, for every bizType.
         */
        fun buildFullFilters(
            bizType: HouseTypeEnum,
            bean: CommonFilterBean
        ): FilterList<BaseFilter<*>> = buildFilterList {
            add(LocationFilter(bean))
            add(PriceFilter(bean, bizType))
            add(LayoutFilter(bean))
            add(MoreFilter(bean))
            add(SortFilter(bean.orderList))
        }

        /**
         * Like buildFullFilters but without the location tab.
         */
        fun buildBasicFilters(
            bizType: HouseTypeEnum,
            bean: CommonFilterBean
        ): FilterList<BaseFilter<*>> = buildFilterList {
            add(PriceFilter(bean, bizType))
            add(LayoutFilter(bean))
            add(MoreFilter(bean))
            add(SortFilter(bean.orderList))
        }
    }

    /**
     * These delegates read data at call time, so after data is reassigned they act on the new
     * object.
     */
    override fun addFilters(list: List<String>) = data.addFilters(list)

    /**
     * Returns a copy of the inner data only, not a BaseFilter, so the type tag and summary logic
     * are not part of the copy.
     */
    override fun copyFilter() = data.copyFilter()

    fun getTypeDesc() = type.desc

    override fun getFilter() = data.getFilter()

    // Label for the filter tab; empty while nothing is selected
    open fun getSummary(): String {
        val filter = data.getFilter()
        if (filter.isEmpty()) return ""
        // Example: a LocationFilter with three strings shows the type desc followed by (2); any
        // other non-sort filter with two strings shows the type desc followed by (2).
        return when (this) {
            is LocationFilter -> when {
                // a single location selection shows the chosen sub-area's name
                filter.size <= 1 -> data.getSelectedChild()?.getSelectedChild()?.desc ?: ""
                else -> "${getTypeDesc()}(${filter.size - 1})"
            }
            is SortFilter -> when {
                // Only the first string is checked, and the label carries no count.
                filter.first().isNotEmpty() -> getTypeDesc()
                else -> ""
            }
            else -> "${getTypeDesc()}(${filter.size})"
        }
    }

    override fun reset() = data.reset()

    class AgeFilter constructor(
        bean: CommonFilterBean
    ) : BaseFilter<FilterList<FilterGroup>>(FilterTypeEnum.Age, bean.buildRoomAgeFilter())

    class LocationFilter constructor(
        private val bean: CommonFilterBean
    ) : BaseFilter<AreaFilterNode>(FilterTypeEnum.Location, bean.buildAreaFilter()) {

        // Matches each businessFastFilter entry by regionPinYin, then by businessPinYin, among the
        // regions under the root's first child. Entries with no match are dropped, and a null list
        // gives an empty result. The returned nodes are the tree's own objects, not copies.
        fun buildBusinessFilters(): FilterList<AreaFilterNode> {
            val children = data.children
            val regions = children?.firstOrNull()?.children
            val businessFastFilter = bean.businessFastFilter
            return businessFastFilter.orEmpty().mapNotNullToFilters { filter ->
                regions?.firstOrNull { it.id == filter.regionPinYin }
                    ?.children?.firstOrNull { it.id == filter.businessPinYin }
            }
        }

    }

    class PriceFilter constructor(
        bean: CommonFilterBean,
        bizType: HouseTypeEnum
    ) : BaseFilter<PriceListFilter>(FilterTypeEnum.Price, bean.buildPriceFilter(bizType))

    class LayoutFilter constructor(
        bean: CommonFilterBean
    ) : BaseFilter<FilterList<FilterGroup>>(FilterTypeEnum.Layout, bean.buildHouseTypeFilter())

    class MoreFilter constructor(
        private val bean: CommonFilterBean
    ) : BaseFilter<FilterList<FilterGroup>>(FilterTypeEnum.More, bean.buildMoreFilter()) {

        /**
         * Options from all groups in the current data are flattened. Each fastFilter value is then
         * matched to the first option with that id. Unmatched values are skipped, and the result
         * holds the same option objects as data.
         */
        fun buildFastFilters(): FilterList<FilterOption> {
            val options = ArrayList<FilterOption>()
            for (group in data) {
                options.addAll(group.options)
            }
            val fastFilter = bean.fastFilter
            return fastFilter.orEmpty().mapNotNullToFilters { filter ->
                options.find { filter.value == it.id }
            }
        }

    }

    class CommuteFilter : BaseFilter<CommuteSetting>(FilterTypeEnum.Commute, CommuteSetting()) {

        override fun getSummary(): String {
            // data.index must lie within data.type.options; the label is never empty, since it is
            // the option text plus the unit.
            return data.type.options[data.index] + data.type.unit
        }

    }

    class SortFilter constructor(
        data: List<FilterBean>?
    ) : BaseFilter<FilterSingleSelectData>(FilterTypeEnum.Sort, fromFilterBeans(data))

}
