/*
 * Filter state whose store is the list built by BaseFilter.buildLocationFilters from the business
 * type and bean, held in Compose state. After the base class adds filters, it looks at the first
 * location filter and goes down two levels of selected children. If more than one child is
 * selected at that level, it calls reset() on them.
 */
package house.filter

import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import androidx.compose.runtime.mutableStateOf
import filter.BaseFilter

class HouseTypeFilterState(
    bizType: HouseTypeEnum,
    bean: CommonFilterBean,
) : BaseFilterState(bizType) {

    /**
     * filterStore reads this state, so composables that read it are recomposed when the value is
     * replaced.
     */
    private val itemsState = mutableStateOf(BaseFilter.buildLocationFilters(bizType, bean))

    override val filterStore get() = itemsState.value

    override fun addFilters(list: List<String>) {
        super.addFilters(list)
        // Only the first location filter is examined; if there is none, nothing else happens.
        val locationFilters = filterStore.filterIsInstance<BaseFilter.LocationFilter>()
        locationFilters.firstOrNull()?.let { locationFilter ->
            val locationFilterData = locationFilter.data
            val node = locationFilterData?.getSelectedChild()
            node?.getSelectedChild()?.apply {
                getSelectedChildren()?.apply {
                    // For example, two selected children trigger reset(), while a single selected
                    // child is kept.
                    if (size > 1) {
                        reset()
                    }
                }
            }
        }
    }

}
