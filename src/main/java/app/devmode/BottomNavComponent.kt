package app.devmode

import app.util.ScopeOwner
import di.searchModule
import registry.ServiceRegistry

/**
 * The getter calls searchModule on every access. The result is not stored.
 */
class BottomNavComponent : ScopeOwner  {
     override val scope :  ServiceRegistry
    get() = searchModule( this )

}
