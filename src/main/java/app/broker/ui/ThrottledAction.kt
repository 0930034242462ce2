/*
 * Wraps an action so it runs only when more than intervalMillis has passed since the last run
 * recorded in the shared LongRef.
 */
package app.broker.ui

import kotlin.jvm.internal.Ref

internal class ThrottledAction(
    private val lastTime: Ref.LongRef,
    private val intervalMillis: Int,
    private val action: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastTime.element > intervalMillis) {
            action()
            lastTime.element = now
        }
    }
}
