package app.compose

/**
 * An item of a paged list. Placeholders (the same instance repeated while a page loads) get a key
 * made from their index, so keys stay unique across the list.
 */
interface KeyedItem {
    val uniqueKey: Any
    val isPlaceholder: Boolean

    fun getKey(index: Int): Any = if (isPlaceholder) "placeholder#$index" else uniqueKey
}

typealias PageItem = KeyedItem

/** The key of a paged list's item at [index], for `items(list, key = ::key)`. */
fun key(index: Int, item: KeyedItem): Any = item.getKey(index)
