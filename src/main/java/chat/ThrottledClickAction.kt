/*
 * Runs onClick only when more than interval milliseconds have passed since the last accepted
 * click. It records the time of each accepted click in a shared LongRef.
 */
package chat

import kotlin.jvm.internal.Ref.LongRef

internal class ThrottledClickAction(
    private val lastClickTime: LongRef,
    private val interval: Int,
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        val current = System.currentTimeMillis()
        if (current - lastClickTime.element > interval) {
            onClick()
            lastClickTime.element = current
        }
    }
}
