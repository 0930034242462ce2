package ad.compose

import kotlin.jvm.internal.Ref

// Runs the callback only when more than interval ms have passed since the last accepted call
internal class ThrottledInvoke(
    private val lastClickTime: Ref.LongRef,
    private val interval: Int,
    private val onClick: (Int) -> Unit,
    private val index: Int,
) : () -> Unit {
    override fun invoke() {
        val nowTime = System.currentTimeMillis()
        // The comparison is strict: with interval 500, a click exactly 500 ms after the last
        // accepted one is dropped.
        if (nowTime - lastClickTime.element > interval) {
            onClick(index)
            lastClickTime.element = nowTime
        }
    }
}
