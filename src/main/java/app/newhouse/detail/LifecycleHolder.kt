/*
 * Supplies a ScopeOwner whose scope is rebuilt by mapModule on every read.
 */
package app.newhouse.detail

import app.di.mapModule
import app.util.ScopeOwner

internal class LifecycleHolder : ScopeOwner {

    override val scope get() = mapModule(this)
}
