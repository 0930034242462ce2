/*
 * Exposes a string-keyed map of cached values of type T.
 */
package ui.base

import java.util.HashMap

interface CachedValueHolder2<T> {
    val cachedValue: HashMap<String, T>
}
