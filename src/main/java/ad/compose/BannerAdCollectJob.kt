/*
 * Waits, within one pointer-event scope, for a single press and its release, and updates the
 * shared released flag.
 */
package ad.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class BannerAdCollectJob(
    private val released: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.awaitPointerEventScope(BannerAdVisibilityJob(released).block)
    }
}
