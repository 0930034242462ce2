/*
 * Wraps a modifier with a click handler that clears text state through ClearAfterDelay. The time
 * of the last clear is remembered per composition, so rapid taps are throttled. Create the class
 * with the click settings, then call applyDebouncedClear on a base modifier.
 */
package app.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import kotlin.jvm.internal.Ref.LongRef

class DebouncedClearModifier(
    private val indication: Indication?,
    private val enabled: Boolean,
    private val label: String?,
    private val role: Role?,
    private val delay: Int,
    private val content: MutableState<String>
) {

    /**
     * Uses composed so that the remember calls run in the composition of each element this
     * modifier is applied to, giving every use its own time holder.
     */
    fun applyDebouncedClear(modifier: Modifier): Modifier {
        return modifier.composed {
            // 上次点击时间在重组之间保留，初始值为 0
            val lastClickTime = remember { LongRef() }
            // The interaction source is remembered, so it survives recomposition. The
            // lastClickTime above survives it too, and ClearAfterDelay is rebuilt with each
            // composition.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = indication,
                enabled = enabled,
                onClickLabel = label,
                role = role,
                onClick = ClearAfterDelay(lastClickTime, delay, content)
            )
        }
    }
}
