package app.compose2

import app.di.planModule
import app.util.ScopeOwner
import app.util.ServiceRegistry

/**
 * Hands over the new-house Koin module (planModule).
 */
internal class CompositionStrategyProvider : ScopeOwner {
    override val scope: ServiceRegistry
        get() = planModule(this)
}
