/*
 * Throttled handler that passes its fixed string to onClick and skips calls made no more than
 * interval ms after the last accepted one.
 */
package ad.compose

import kotlin.jvm.internal.Ref

internal class ThrottledStringInvoke(
    private val lastClickTime: Ref.LongRef,
    private val interval: Int,
    private val onClick: (String) -> Unit,
    private val value: String,
) : () -> Unit {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        if (nowTime - lastClickTime.element > interval) {
            onClick(value)
            lastClickTime.element = nowTime
        }
    }
}
