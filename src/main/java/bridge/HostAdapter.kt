package bridge

import app.util.ScopeOwner

/**
 * Has no members of its own; everything it offers comes from ScopeOwner.
 */
class HostAdapter : ScopeOwner
