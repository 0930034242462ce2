package app.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * A click without ripple that ignores repeats within 500 ms of the last accepted one, like the
 * hand-written throttled clickables across the app; off while [enabled] is false.
 */
fun Modifier.clickableSingle(enabled: Boolean = true, onClick: () -> Unit): Modifier = composed {
    var lastClickTime = remember { 0L }
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        enabled = enabled,
    ) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime > 500) {
            lastClickTime = now
            onClick()
        }
    }
}
