/*
 * Holds an optional Int read from strings of the form prefix plus number. It exports the value the
 * same way through ValueFilter.
 */
package filter

class IntRangeFilter constructor(
    prefix: String,
    hint: String,
    defaultValue: Int? = null
) : ValueFilter<Int?>(prefix, hint, defaultValue) {

    // Takes the number after the prefix from the matching "-"-separated part
    override fun addFilters(list: List<String>) {
        list.forEach {
            if (it.contains(prefix)) {
                // Example: with prefix "a", the string "a3-b5" sets 3. When several parts match,
                // the last one wins, and a non-numeric part such as "ax" sets null.
                it.split("-").forEach { f ->
                    if (f.startsWith(prefix)) {
                        value = f.drop(prefix.length).toIntOrNull()
                    }
                }
            }
        }
    }

    override fun copyFilter(): IntRangeFilter {
        // The copy takes the current value, not just the default.
        return IntRangeFilter(prefix, hint, defaultValue).also { it.value = value }
    }

    fun diff(other: IntRangeFilter): Int {
        // Example: 300 and 100 give 200; if either value is null, the result is 0.
        return if (value != null && other.value != null) value!! - other.value!! else 0
    }

}
