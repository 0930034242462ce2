package app.compose

import androidx.compose.ui.Modifier
import chat.throttleModifier

/**
 * A click without ripple that ignores clicks arriving within [interval] ms of the last accepted
 * one; [trackBlock] (an analytics event) runs just before [onClick].
 */
fun Modifier.singleClick(
    enabled: Boolean = true,
    interval: Int = 500,
    trackBlock: (() -> Unit)? = null,
    onClick: () -> Unit,
): Modifier = throttleModifier(enabled = enabled, interval = interval) {
    trackBlock?.invoke()
    onClick()
}
