/*
 * Holds one selectable option whose state is a Compose MutableState. Listed ids select it, and a
 * selected option with a non-empty id reports that id as its filter.
 */
package filter

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * Passing a shared selected state links this option to every other holder of that state;
 * copyFilter never does this and always creates a fresh one.
 */
open class FilterOption(
    val id: String = "",
    val desc: String,
    private val defaultSelect: Boolean = false,
    private val selected: MutableState<Boolean> = mutableStateOf(defaultSelect)
) : Filter {

    /**
     * Only ever selects: an option whose id is absent keeps its current state, so stale choices
     * survive unless reset runs first.
     */
    override fun addFilters(list: List<String>) {
        if (list.contains(id)) {
            setSelected(true)
        }
    }

    override fun copyFilter(): FilterOption {
        val filterOption = FilterOption(id, desc, defaultSelect)
        filterOption.setSelected(isSelected())
        return filterOption
    }

    fun isSelected(): Boolean {
        return selected.value
    }

    fun setSelected(selected: Boolean) {
        this.selected.value = selected
    }

    override fun getFilter(): List<String> {
        return buildList {
            // Empty ids never appear in the result, even when the option is selected.
            if (isSelected() && id.isNotEmpty()) {
                add(id)
            }
        }
    }

    override fun reset() {
        setSelected(false)
    }
}
