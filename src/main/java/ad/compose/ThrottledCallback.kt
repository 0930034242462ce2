/*
 * Gates action behind a time window: a fresh LongRef holds 0, so the first call always runs, and
 * later calls run once intervalMillis has been passed.
 */
package ad.compose

import kotlin.jvm.internal.Ref

internal class ThrottledCallback(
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
