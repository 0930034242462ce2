/*
 * Makes an element clickable through a throttled action. The last-click time and interaction
 * source are remembered per composition, so they survive recomposition.
 */
package chat

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import kotlin.jvm.internal.Ref.LongRef

/**
 * Clickable that ignores clicks arriving within [interval] milliseconds of the last accepted one.
 */
fun Modifier.throttleModifier(
    indication: Indication? = null,
    enabled: Boolean = true,
    label: String? = null,
    role: Role? = null,
    interval: Int = 500,
    onClick: () -> Unit,
): Modifier = composed {
    // LongRef starts at 0, so the first click passes. With interval 500, a click at t+300 after an
    // accepted one at t is dropped.
    val lastClickTime = remember { LongRef() }
    val interactionSource = remember { MutableInteractionSource() }
    clickable(
        interactionSource = interactionSource,
        indication = indication,
        enabled = enabled,
        onClickLabel = label,
        role = role,
        onClick = ThrottledClickAction(lastClickTime, interval, onClick)
    )
}
