package ad.compose

/**
 * Shared callback that does nothing, used as the default onClear of SearchField.
 */
object NoOpAction : () -> Unit {
    override fun invoke() {
        // Default no-op implementation.
    }
}
