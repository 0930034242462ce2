/*
 * Makes the element clickable with a fixed string passed to onClick, dropping repeat clicks within
 * the interval.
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
fun Modifier.throttledStringClickable(
    indication: Indication, enabled: Boolean, onClickLabel: String, role: Role?, interval: Int, onClick: (String) -> Unit,
    value: String,
): Modifier {
    // The timestamp survives recomposition, so throttling holds across redraws, and its initial 0
    // lets the first click through.
    val lastClickTime = remember { Ref.LongRef() }
    val interactionSource = remember { MutableInteractionSource() }
    // A fresh handler is created on each recomposition, but it reuses the remembered timestamp.
    return clickable(
        interactionSource,
        indication,
        enabled,
        onClickLabel,
        role,
        ThrottledStringInvoke(lastClickTime, interval, onClick, value))
}
