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
