/*
 * Holds the location filters built from the business type and filter bean in Compose state, and
 * exposes the current list to BaseFilterState as filterStore.
 */
package house.filter

import androidx.compose.runtime.mutableStateOf
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import filter.BaseFilter
import filter.Filter
import filter.FilterList

internal class HouseFilterModel(bizType: HouseTypeEnum, bean: CommonFilterBean) : BaseFilterState(bizType) {
  private val filterState = mutableStateOf(BaseFilter.buildLocationFilters(bizType, bean))
  override val filterStore: FilterList<BaseFilter<out Filter>>
    get() = filterState.value
}
