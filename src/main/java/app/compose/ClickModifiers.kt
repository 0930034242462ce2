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

// The other spellings of the same click used across the screens.
fun Modifier.clickableSingle(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.onSingleClick(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.debounceClick(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.debounceClickable(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.noRippleClick(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.clickNoRipple(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.noRippleClickable(onClick: () -> Unit) = singleClick(onClick = onClick)
fun Modifier.noRippleDebounceClick(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.noRepeatClick(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.noRepeatClickable(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.noDoubleClick(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.throttleClickable(enabled: Boolean = true, onClick: () -> Unit) = singleClick(enabled, onClick = onClick)
fun Modifier.throttleClick(interval: Int = 500, onClick: () -> Unit) = singleClick(interval = interval, onClick = onClick)
fun Modifier.throttle(onClick: () -> Unit) = singleClick(onClick = onClick)
