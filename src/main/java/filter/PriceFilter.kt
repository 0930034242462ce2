/*
 * Extends an option group with custom minimum and maximum bounds for one price type. Preset
 * options and the custom range are alternatives in getFilter: any selected option suppresses the
 * range. addFilters restores options and both bounds from one id list, and the reset methods let
 * callers clear the options, the bounds, or both.
 */
package filter

/**
 * The title embeds the unit: AvgPrice gives 价格区间(万元) and RentPrice gives 价格区间(元/月). The default
 * bounds use the type's prefixes.
 */
class PriceFilter(
    val priceEnum: PriceType,
    minPrice: IntRangeFilter = IntRangeFilter(priceEnum.minPrefix, "最低价格"),
    maxPrice: IntRangeFilter = IntRangeFilter(priceEnum.maxPrefix, "最高价格"),
    options: FilterList<FilterOption>
) : FilterGroup("价格区间(" + priceEnum.unit + ")", options) {
    var minPrice: IntRangeFilter = minPrice
        private set
    var maxPrice: IntRangeFilter = maxPrice
        private set

    override fun addFilters(list: List<String>) {
        super.addFilters(list)
        minPrice.addFilters(list)
        maxPrice.addFilters(list)
    }

    override fun copyFilter(): PriceFilter {
        // Bounds are copied through their own copyFilter and options through FilterOptionCloner,
        // so each copied option keeps its selection.
        return PriceFilter(priceEnum, minPrice.copyFilter(), maxPrice.copyFilter(), options.mapToFilters(FilterOptionCloner))
    }

    /**
     * Not read-only: it may swap the two bounds in place before collecting those whose value is
     * non-null.
     */
    fun getActiveBounds(): List<IntRangeFilter> {
        return buildList {
            // Bring the minimum back in line when it exceeds the maximum
            if (minPrice.diff(maxPrice) > 0) {
                minPrice.swap(maxPrice)
            }
            if (minPrice.value != null) {
                add(minPrice)
            }
            if (maxPrice.value != null) {
                add(maxPrice)
            }
        }
    }

    override fun getFilter(): List<String> {
        // Selected options win; otherwise the custom range is sent as "min-max"
        return super.getFilter().takeIf { it.isNotEmpty() } ?: buildList {
            // Example: bounds yielding [100] and [300] give the single entry 100-300. A minimum
            // alone gives 100, and no active bounds give an empty list.
            val joined = getActiveBounds().flatMap { it.getFilter() }.joinToString("-")
            if (joined.isNotEmpty()) {
                add(joined)
            }
        }
    }

    /**
     * Clears only the bounds; preset options keep their selection.
     */
    fun resetPrices() {
        minPrice.reset()
        maxPrice.reset()
    }

    /**
     * Clears only the preset options, leaving the custom bounds as they are.
     */
    fun resetBase() {
        super.reset()
    }

    override fun reset() {
        super.reset()
        resetPrices()
    }
}
