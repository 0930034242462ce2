/*
 * Adds a click handler that forwards the index to onClick and ignores clicks within interval
 * milliseconds of the last accepted one.
 */
package ad.compose

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import kotlin.jvm.internal.Ref

@Composable
fun Modifier.throttledComposedModifier(
    indication: Indication, enabled: Boolean, onClickLabel: String, role: Role?, interval: Int, onClick: (Int) -> Unit,
    index: Int,
): Modifier {
    // The timestamp is remembered across recompositions and starts at 0, so the first click
    // passes.
    val lastClickTime = remember { Ref.LongRef() }
    val interactionSource = remember { MutableInteractionSource() }
    // A new handler is built on each recomposition, but it shares the remembered timestamp.
    return clickable(
        interactionSource,
        indication,
        enabled,
        onClickLabel,
        role,
        ThrottledInvoke(lastClickTime, interval, onClick, index))
}
