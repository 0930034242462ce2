/*
 * Builds a clickable modifier that calls viewModel.call() and then hides the broker dialog,
 * throttled by interval milliseconds.
 */
package broker.ui

import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import app.entrust.detail.EntrustDetailViewModel
import kotlin.jvm.internal.Ref

internal class ThrottledHideModifier(
    private val source: Indication?,
    private val enabled: Boolean,
    private val label: String?,
    private val role: Role?,
    private val interval: Int,
    private val viewModel: EntrustDetailViewModel
) {
    @Composable
    fun applyThrottle(modifier: Modifier): Modifier {
        // Remembered per composed use site; the action object is rebuilt on each recomposition but
        // keeps reading and writing this same ref, so the throttle is not reset.
        val last = remember { Ref.LongRef() }

        // Kept stable with remember so press state is not lost across recompositions.
        val clickableInteractionSource = remember { MutableInteractionSource() }
        return modifier.clickable(
            interactionSource = clickableInteractionSource,
            indication = source,
            enabled = enabled,
            onClickLabel = label,
            role = role,
            onClick = ThrottledHideAction(
                last = last,
                interval = interval,
                viewModel = viewModel
            )
        )
    }
}
