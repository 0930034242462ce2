package filter

/**
 * PriceFilter.copyFilter uses this to copy each option with its selection.
 */
object FilterOptionCloner : (FilterOption) -> FilterOption {

    override fun invoke(filterOption: FilterOption): FilterOption {
        return filterOption.copyFilter()
    }
}
