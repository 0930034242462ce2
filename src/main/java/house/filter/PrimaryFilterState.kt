/*
 * Filter state whose list is built by buildCommutingFilters from the house type and bean at
 * construction. filterStore reads it from Compose state.
 */
package house.filter

import androidx.compose.runtime.mutableStateOf
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import filter.BaseFilter
import filter.Filter
import filter.FilterList

class PrimaryFilterState(bizType: HouseTypeEnum, bean: CommonFilterBean) : BaseFilterState(bizType) {

    private val filterSource = mutableStateOf(
        BaseFilter.buildCommutingFilters(bizType, bean)
    )

    override val filterStore: FilterList<BaseFilter<out Filter>>
        get() = filterSource.value

}
