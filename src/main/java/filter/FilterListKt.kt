/*
 * Builders for FilterList. Each mapping keeps source order, and mapNotNullToFilters can return
 * fewer items than its source.
 */
package filter

fun <E : Filter> buildFilterList(
    block: FilterList<E>.() -> Unit
): FilterList<E> {
    return FilterList<E>().also {
        it.block()
    }
}

fun <E, R : Filter> Collection<E>.mapToFilters(
    transform: (item: E) -> R
): FilterList<R> {
    val list = FilterList<R>()
    for (e in this) {
        list.add(transform(e))
    }
    return list
}

/**
 * The index is the position in iteration order, starting at zero.
 */
fun <E, R : Filter> Collection<E>.mapIndexedToFilters(
    transform: (index: Int, item: E) -> R
): FilterList<R> {
    val list = FilterList<R>()
    forEachIndexed { index, e ->
        list.add(transform(index, e))
    }
    return list
}

fun <E, R : Filter> Collection<E>.mapNotNullToFilters(
    transform: (item: E) -> R?
): FilterList<R> {
    val list = FilterList<R>()
    for (e in this) {
        val item = transform(e)
        if (item != null) {
            list.add(item)
        }
    }
    return list
}
