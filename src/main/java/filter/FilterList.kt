/*
 * An ArrayList that is itself a Filter, so lists can nest. Each Filter call fans out to every
 * element in list order. The constructor is internal, so instances come from the builders in
 * FilterListKt.
 */
package filter

open class FilterList<E : Filter> internal constructor() : ArrayList<E>(), Filter {

    override fun addFilters(list: List<String>) {
        for (e in this) {
            e.addFilters(list)
        }
    }

    public override fun clone(): Any {
        // Returns copies of the elements instead of ArrayList's shallow clone.
        return copyFilter()
    }

    public override fun contains(element: E): Boolean {
        return super.contains(element)
    }

    /**
     * The cast assumes each element's copyFilter returns its own type, as IntRangeFilter and
     * CommuteSetting do.
     */
    public override fun copyFilter(): FilterList<E> {
        return FilterList<E>().also { list ->
            for (e in this) {
                val copy = e.copyFilter()
                @Suppress("UNCHECKED_CAST")
                list.add(copy as E)
            }
        }
    }

    /**
     * Concatenates element outputs in list order, so nested lists yield one flat list.
     */
    public override fun getFilter(): List<String> {
        return ArrayList<String>().also {
            for (e in this) {
                it.addAll(e.getFilter())
            }
        }
    }

    public override fun indexOf(element: E): Int {
        return super.indexOf(element)
    }

    public override fun lastIndexOf(element: E): Int {
        return super.lastIndexOf(element)
    }

    public override fun remove(element: E): Boolean {
        return super.remove(element)
    }

    public override fun reset() {
        for (e in this) {
            e.reset()
        }
    }

    public override val size: Int get() = super.size

}
