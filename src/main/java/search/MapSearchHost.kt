package search

import app.di.getModule
import app.util.ScopeOwner
import app.util.ServiceRegistry

/**
 * Hands the map-search module to Koin.
 */
class MapSearchHost : ScopeOwner {
    override val scope: ServiceRegistry
        get() = getModule()
}
