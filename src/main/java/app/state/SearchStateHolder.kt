package app.state

/**
 * Implementers expose one EventTracker.Page2 instance as their searchState.
 */
interface SearchStateHolder {
    val searchState: EventTracker.Page2
}
