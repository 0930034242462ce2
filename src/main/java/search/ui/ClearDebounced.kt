package search.ui

import kotlin.jvm.internal.Ref.LongRef

// Clears the field, ignoring clicks within intervalMillis of the last handled one.
class ClearDebounced(
    private val lastTime: LongRef,
    private val intervalMillis: Int,
    private val onClear: (String) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Strictly greater, so with interval 500 and last 1000, a click at 1500 is ignored and one
        // at 1501 clears. Ignored clicks leave the stored time unchanged.
        if (now - lastTime.element > intervalMillis) {
            onClear.invoke("")
            lastTime.element = now
        }
    }
}
