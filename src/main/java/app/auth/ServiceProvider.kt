/*
 * Resolves SearchStateHolder once, on the first getService call, and reuses that same instance
 * afterwards.
 */
package app.auth

import app.state.SearchStateHolder
import app.util.resolve

internal object ServiceProvider {
    private val serviceLazy: Lazy<SearchStateHolder> = lazy {
        resolve(SearchStateHolder::class, null)
    }

    fun getService(): SearchStateHolder {
        return serviceLazy.value
    }
}
