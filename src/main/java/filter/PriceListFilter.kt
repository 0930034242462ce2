/*
 * Keeps several price lists and a Compose-observed index choosing which one the UI shows. Loading
 * and exporting cover all the lists, not only the selected one.
 */
package filter

import androidx.compose.runtime.mutableStateOf

class PriceListFilter constructor(
    val priceDataList: FilterList<PriceFilter>
) : Filter {

    private val state = mutableStateOf(0)

    var selectedIndex
        get() = state.value
        set(value) {
            state.value = value
        }

    /**
     * An empty priceDataList makes this throw.
     */
    val selected: PriceFilter get() = priceDataList[selectedIndex]

    // Selects the first price list holding a filter, or the first one if none does
    override fun addFilters(list: List<String>) {
        priceDataList.forEach { it.addFilters(list) }
        // The lists are not cleared first, so values loaded earlier still count. When no list
        // matches, indexOfFirst returns -1 and the index becomes 0.
        selectedIndex = priceDataList.indexOfFirst { it.getFilter().isNotEmpty() }.coerceAtLeast(0)
    }

    /**
     * The copy keeps the same selected index.
     */
    override fun copyFilter() = PriceListFilter(priceDataList.copyFilter()).also { it.selectedIndex = selectedIndex }

    override fun getFilter() = priceDataList.getFilter()

    override fun reset() {
        priceDataList.forEach { it.reset() }
        selectedIndex = 0
    }

}
