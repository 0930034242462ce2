package app.auth

import app.di.CoreModule
import app.util.ServiceRegistry
import app.util.ScopeOwner

// 作用域由 CoreModule 按当前实例提供
internal class KoinHost : ScopeOwner {
    /**
     * Not cached: each access calls CoreModule.getModule with this instance.
     */
    override val scope: ServiceRegistry
        get() = CoreModule.getModule(this)
}
