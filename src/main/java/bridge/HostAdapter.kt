package bridge

import app.di.provideFeatureModule
import app.util.ScopeOwner
import app.util.ServiceRegistry

/**
 * Hands the feature module (the list and detail view models) to Koin through ScopeOwner.
 */
class HostAdapter : ScopeOwner {
    override val scope: ServiceRegistry
        get() = provideFeatureModule()
}
