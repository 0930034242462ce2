/*
 * Click callback that empties shared text state at most once per delay milliseconds, recording
 * each clear's time in a caller-owned holder.
 */
package app.compose

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref.LongRef

class ClearAfterDelay(
    val lastClickTime: LongRef, val delay:Int, val content: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // 距上次清空超过 delay 毫秒才再次清空
        if (currentTime - lastClickTime.element > delay) {
            content.value = ""
            lastClickTime.element = currentTime
        }
    }
}
