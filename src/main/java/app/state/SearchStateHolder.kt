package app.state

/**
 * Implementers return one EventTracker.Page2 instance from getSearchState().
 */
interface SearchStateHolder {
    fun getSearchState(): EventTracker.Page2
}
