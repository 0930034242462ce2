package refresh

/**
 * The refresh state a must-see list view model holds; nothing reads it yet.
 */
class RefreshState
