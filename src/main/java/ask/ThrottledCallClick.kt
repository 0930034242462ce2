/*
 * Click wrapper that runs onClick only when more than intervalMs has passed since the last
 * accepted click stored in lastClick.
 */
package ask

import kotlin.jvm.internal.Ref

class ThrottledCallClick(
    private val lastClick: Ref.LongRef,
    private val intervalMs: Int,
    private val onClick: () -> Unit
) : () -> Unit {

    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClick.element > intervalMs) {
            onClick()
            lastClick.element = now
        }
    }
}
