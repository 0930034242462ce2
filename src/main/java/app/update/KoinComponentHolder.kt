/*
 * Exposes a service registry from appScope for this holder, fetched again on each read.
 */
package app.update

import app.di.appScope
import app.util.ServiceRegistry
import app.util.ScopeOwner

class KoinComponentHolder : ScopeOwner {
    override val scope: ServiceRegistry
        get() = appScope(this)
}
