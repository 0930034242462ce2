/*
 * Contract for filters that load from strings, export strings, copy themselves and reset.
 */
package filter

interface Filter {

    fun addFilters(list: List<String>)

    fun copyFilter(): Filter

    fun getFilter(): List<String>

    fun reset()

}
