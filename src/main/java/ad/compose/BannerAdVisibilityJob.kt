package ad.compose

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import app.compose.waitUpOrCancel

/**
 * Passing false to awaitFirstDown lets a down already consumed by a child count, so released still
 * changes.
 */
internal class BannerAdVisibilityJob(
    private val released: MutableState<Boolean>,
) {
    // Sets the state to false after the first down and back to true once waiting has finished
    val block: suspend AwaitPointerEventScope.() -> Unit = {
        awaitFirstDown(false)
        released.value = false
        waitUpOrCancel(false)
        released.value = true
    }
}
