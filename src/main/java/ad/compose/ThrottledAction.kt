/*
 * Runs action only when more than intervalMillis have passed since the time stored in lastClick,
 * and then stores the current time there.
 */
package ad.compose

import kotlin.jvm.internal.Ref

internal class ThrottledAction(
    private val lastClick: Ref.LongRef,
    private val intervalMillis: Int,
    private val action: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - lastClick.element) > intervalMillis) {
            action()
            lastClick.element = currentTime
        }
    }
}
