/*
 * Models a single-choice filter whose selection state lives on the option objects themselves.
 * selectOption and addFilters clear every selected option before applying a new choice.
 * getSelectedOption returns the first selected option, and getFilter turns its id into a list of
 * zero or one entries.
 */
package filter

class FilterSingleSelectData(val title: String = "",
                             val options: FilterList<FilterOption>) : Filter {
    override fun addFilters(list: List<String>) {
        reset()
        options.addFilters(list)
    }

    override fun copyFilter(): FilterSingleSelectData {
        return FilterSingleSelectData(title, options.copyFilter())
    }

    fun getSelectedOption() : FilterOption? {
        options.forEach {
            if (it.isSelected()) {
                return it
            }
        }
        return null
    }

    /**
     * Every option in the list is cleared first, and then the given option is marked selected.
     */
    fun selectOption(optionBean: FilterOption) {
        reset()
        optionBean.setSelected(true)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterSingleSelectData) return false
        if (title != other.title) return false
        if (options != other.options) return false
        return true
    }

    override fun getFilter(): List<String> {
        val result = mutableListOf<String>()
        // A selected option with an empty id yields an empty list, the same result as no
        // selection.
        getSelectedOption()?.id?.let {
            if (it.isNotEmpty()) {
                result.add(it)
            }
        }
        return result.toList()
    }

    /**
     * Uses the same fields as equals, so equal instances hash alike.
     */
    override fun hashCode(): Int = title.hashCode() * 31 + options.hashCode()

    override fun reset() {
        options.forEach {
            if (it.isSelected()) {
                it.setSelected(false)
            }
        }
    }

    override fun toString(): String {
        return "FilterSingleSelectData(title=$title, options=$options)"
    }
}
