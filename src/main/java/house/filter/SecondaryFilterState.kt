/*
 * Filter state whose list is built by buildLocationFilters from the house type and bean at
 * construction. filterStore reads it from Compose state.
 */
package house.filter

import androidx.compose.runtime.mutableStateOf
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import filter.BaseFilter
import filter.Filter
import filter.FilterList

class SecondaryFilterState(bizType: HouseTypeEnum, bean: CommonFilterBean) : BaseFilterState(bizType) {

    private val filterSource = mutableStateOf(
        BaseFilter.buildLocationFilters(bizType, bean)
    )

    override val filterStore: FilterList<BaseFilter<out Filter>>
        get() = filterSource.value

}
