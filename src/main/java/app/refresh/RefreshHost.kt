/*
 * Lets callers trigger a refresh and register a refresh callback.
 */
package app.refresh

interface RefreshHost {
    fun interface RefreshListener {
        fun onRefresh()
    }

    fun refresh()
    fun setRefreshListener(listener: RefreshListener)
}
