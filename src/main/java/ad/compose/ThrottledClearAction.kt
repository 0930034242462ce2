/*
 * This is a click handler. When more than intervalMs has passed since its last accepted run, it
 * sets text to null, calls onClear, and records the time.
 */
package ad.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref

public class ThrottledClearAction(
    private val last: Ref.LongRef,
    private val intervalMs: Int,
    private val onClear: () -> Unit,
    private val text: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        if (now - last.element > intervalMs) {
            text.value = null
            onClear()
            last.element = now
        }
    }
}
