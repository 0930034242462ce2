/*
 * Declares a read-only filterState, typed EventTracker.Page2, for implementers to supply.
 */
package app.state

interface FilterStateHolder {
    val filterState: EventTracker.Page2
}
