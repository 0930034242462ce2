/*
 * Serializable holder for one untyped cached value.
 */
package ui.base

import java.io.Serializable

interface CachedValueHolder : Serializable {
    var cachedValue: Any?
}
