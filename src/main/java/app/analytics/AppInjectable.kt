package app.analytics

import app.di.provideAppServiceModule
import app.util.ScopeOwner
import app.util.ServiceRegistry

/**
 * Hands the SDK service module to Koin.
 */
class AppInjectable : ScopeOwner {
    override val scope: ServiceRegistry
        get() = provideAppServiceModule()
}
