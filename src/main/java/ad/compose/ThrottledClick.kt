/*
 * Click callback that runs action only when more than interval milliseconds have passed, keeping
 * the last accepted time in the supplied LongRef.
 */
package ad.compose

import kotlin.jvm.internal.Ref.LongRef

class ThrottledClick(
    private val lastClickRef: LongRef,
    private val interval: Int,
    private val action: () -> Unit
) : Function0<Unit> {

    // 距上次响应超过 interval 毫秒才再次响应点击
    override fun invoke() {
        val now = System.currentTimeMillis()
        // The comparison is strict, so with interval 500 a click exactly 500 ms later is dropped.
        // Dropped clicks do not move the timestamp.
        if (now - lastClickRef.element > interval) {
            action()
            lastClickRef.element = now
        }
    }
}
