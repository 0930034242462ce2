package app.auth

import app.di.DiModule
import app.registry.ServiceRegistry
import app.util.ScopeOwner

// 作用域由 DiModule 按当前实例提供
internal class KoinHost : ScopeOwner {
    /**
     * Not cached: each access calls DiModule.registry with this instance.
     */
    override val scope: ServiceRegistry
        get() = DiModule.registry(this)
}
