/*
 * Repeats the press-and-release tracking for every gesture, so the released flag goes false on
 * each touch and returns to true afterwards.
 */
package ad.compose

import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope

internal class BannerAdLaunchJob(
    private val released: MutableState<Boolean>,
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.forEachGesture {
            BannerAdCollectJob(released).invoke(this)
        }
    }
}
