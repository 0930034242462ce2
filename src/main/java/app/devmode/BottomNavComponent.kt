/*
 * Exposes a ServiceRegistry scope, recomputed through searchModule(this) on every read.
 */
package app.devmode

import app.util.ScopeOwner
import app.di.searchModule
import app.util.ServiceRegistry

class BottomNavComponent : ScopeOwner  {
     override val scope :  ServiceRegistry
    get() = searchModule( this )

}
