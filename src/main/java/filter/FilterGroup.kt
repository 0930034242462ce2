/*
 * Groups options under a title and forwards restore, read and reset calls to them. The group's
 * filter value is the ids of its selected options.
 */
package filter

/**
 * 过滤器组，实现[Filter]接口，由标题和一组选项组成
 */
open class FilterGroup(
    val title: String,
    val options: FilterList<FilterOption>
) : Filter {

    /**
     * Each option only selects itself when its id is listed, so earlier selections stay.
     */
    override fun addFilters(list: List<String>) {
        for (option in options) {
            option.addFilters(list)
        }
    }

    override fun copyFilter(): FilterGroup {
        return FilterGroup(title, options.copyFilter())
    }

    open fun getSelectedOptions(): List<FilterOption> {
        return options.filter { it.isSelected() }
    }

    override fun getFilter(): List<String> {
        return options.getFilter()
    }

    /**
     * Clears only the options currently selected. getSelectedOptions returns a new filtered list,
     * so changing states inside the loop does not alter what is iterated.
     */
    override fun reset() {
        for (filterOption in getSelectedOptions()) {
            filterOption.setSelected(false)
        }
    }
}
