package app.compose2

import app.util.ScopeOwner

/**
 * Declares no members of its own; all behavior comes from ScopeOwner.
 */
internal class CompositionStrategyProvider : ScopeOwner
