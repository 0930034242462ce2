/*
 * Wraps a modifier in clickable, whose click runs ThrottledClearAction. throttle must be called
 * from composition, because it remembers the timestamp and the interaction source. When it is
 * called once per composed instance, each clear icon keeps its own throttle window.
 */
package ad.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import kotlin.jvm.internal.Ref

public class ThrottledClearModifier(
    private val indication: Indication?,
    private val enabled: Boolean,
    private val onClickLabel: String?,
    private val role: Role?,
    private val intervalMs: Int,
    private val onClear: () -> Unit,
    private val text: MutableState<String?>,
) {
    @Composable
    public fun throttle(modifier: Modifier): Modifier {
        // The timestamp starts at 0, so the first click always passes; ignored clicks do not move
        // it.
        val last = remember { Ref.LongRef() }
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() }, indication = indication,
            enabled = enabled, onClickLabel = onClickLabel, role = role,
            onClick = ThrottledClearAction(
                last,
                intervalMs,
                onClear,
                text
            )
        )
    }
}
