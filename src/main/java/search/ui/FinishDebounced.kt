package search.ui

import kotlin.jvm.internal.Ref.LongRef
import ui.base.BaseActivity

// Finishes the activity, ignoring clicks within intervalMillis of the last handled one.
class FinishDebounced(
    private val lastTime: LongRef,
    private val intervalMillis: Int,
    private val activity: BaseActivity
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Strictly greater, so with interval 500 and last 1000, a click at 1500 is ignored and one
        // at 1501 finishes. The time is stored only when handled, so ignored clicks never extend
        // the window.
        if (now - lastTime.element > intervalMillis) {
            activity.finish()
            lastTime.element = now
        }
    }
}
