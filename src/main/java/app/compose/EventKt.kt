package app.compose

import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Waits until no pointer is pressed any more, optionally consuming every change on the way.
 */
suspend fun AwaitPointerEventScope.waitUpOrCancel(isConsume: Boolean) {
    while (true) {
        val event = awaitPointerEvent()
        if (isConsume) event.changes.forEach(PointerInputChange::consume)

        // The releasing event, including one with no changes, is consumed too before returning.
        if (!event.changes.any(PointerInputChange::pressed)) return
    }
}
