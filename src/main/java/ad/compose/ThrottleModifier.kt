/*
 * Adds a clickable modifier with no ripple indication and no role, whose clicks go through
 * ThrottledClick with a 500 ms interval.
 */
package ad.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.composed
import androidx.compose.ui.Modifier
import kotlin.jvm.internal.Ref.LongRef

object ThrottleModifier {

    fun Modifier.applyThrottle(
        onClick: () -> Unit
    ): Modifier {
        return this.composed {
            // composed gives each element its own remembered LongRef, so the last-click time
            // survives recomposition and is not shared between elements. It starts at 0, so the
            // first click passes.
            val lastClickTime = remember { LongRef() }
            val interactionSource = remember { MutableInteractionSource() }

            clickable(
                interactionSource = interactionSource,
                indication = null,
                role = null,
                onClick = ThrottledClick(lastClickTime, 500, onClick)
            )
        }
    }
}
