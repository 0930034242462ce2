/*
 * Factories for anonymous cache holders. The backing fields are marked transient, so cached
 * contents are dropped on Java serialization. newCacheMap always returns the same map, which
 * callers mutate in place.
 */
package ui.base

fun newCachedValue(): CachedValueHolder {
    return object : CachedValueHolder {

        @Transient
        var value: Any? = null

        override var cachedValue: Any?
            get() = value
            set(value) {
                this.value = value
            }

    }
}

fun <T> newCacheMap(): CachedValueHolder2<T> {
    return object : CachedValueHolder2<T> {

        @Transient
        val value = HashMap<String, T>()

        override val cachedValue: HashMap<String, T>
            get() = value

    }
}
