/*
 * Throttled handler that only sets the flag to true; calls within interval ms of the last accepted
 * one do nothing.
 */
package ad.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

internal class ThrottledSetTrueInvoke(
    private val lastClickTime: Ref.LongRef,
    private val interval: Int,
    private val flag: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime.element > interval) {
            flag.value = true
            lastClickTime.element = nowTime
        }
    }
}
