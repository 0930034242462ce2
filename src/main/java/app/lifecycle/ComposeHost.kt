/*
 * Exposes a ServiceRegistry scope, calling create on every read.
 */
package app.lifecycle

import app.di.create
import app.util.ServiceRegistry
import app.util.ScopeOwner

class ComposeHost : ScopeOwner {
    override val scope: ServiceRegistry
        get() = create()
}
