/*
 * Builds a clickable modifier whose click handler is a DebouncedNavigation. The last-click time
 * and the interaction source are remembered inside composed, so each modified element keeps its
 * own throttle across recompositions.
 */
package app.broker.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.semantics.Role
import app.newhouse.detail.MapViewModel
import kotlin.jvm.internal.Ref

internal fun Modifier.throttledClickModifier(
    indication: Indication?,
    enabled: Boolean,
    label: String?,
    role: Role?,
    threshold: Int,
    viewModel: MapViewModel,
): Modifier = composed {
    val lastClick = remember { Ref.LongRef() }
    val interactionSource = remember { MutableInteractionSource() }
    // A new handler is built on every recomposition, but it shares the remembered ref, so the last
    // accepted click time is not lost.
    clickable(
        interactionSource,
        indication,
        enabled,
        label,
        role,
        DebouncedNavigation(lastClick, threshold, viewModel)
    )
}
