/*
 * Throttled click handler that flips a caller-owned Compose Boolean state, so rapid repeated taps
 * inside the window cannot toggle it back and forth.
 */
package garden.detail

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref.LongRef

/** 防抖后切换 [expanded] 状态（由调用方持有）。 */
internal class ThrottledToggleAction(
    private val lastClickTime: LongRef,
    private val throttleMillis: Int,
    private val expanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - lastClickTime.element > throttleMillis) {
            expanded.value = !expanded.value
            lastClickTime.element = now
        }
    }
}
