/*
 * Holds one nullable value in Compose state, exported as the prefix followed by the value.
 */
package filter

import androidx.compose.runtime.mutableStateOf

abstract class ValueFilter<T : Any?> constructor(
    val prefix: String,
    val hint: String,
    val defaultValue: T,
) : Filter {

    private val state = mutableStateOf<T?>(defaultValue)

    var value
        get() = state.value
        set(value) {
            state.value = value
        }

    override fun getFilter(): List<String> {
        return buildList {
            // Example: prefix "x" and value 5 give ["x5"]; a null value gives an empty list.
            if (value != null) add(prefix + (value))
        }
    }

    override fun reset() {
        // This clears to null rather than restoring defaultValue.
        value = null
    }

    /**
     * Both values change through their state, so readers of either filter update.
     */
    fun swap(other: ValueFilter<T>) {
        val tmp = value
        value = other.value
        other.value = tmp
    }

}
