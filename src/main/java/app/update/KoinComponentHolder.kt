package app.update

import di.appScope
import registry.ServiceRegistry
import app.util.ScopeOwner

class KoinComponentHolder : ScopeOwner {
    override val scope: ServiceRegistry
        get() = appScope(this)
}
