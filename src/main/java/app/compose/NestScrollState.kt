/*
 * Wraps a ScrollState and reports or moves it to its maxValue.
 */
package app.compose

import androidx.compose.foundation.ScrollState

class NestScrollState(val scrollState: ScrollState = ScrollState(0)) {
    val isAtEnd get() = scrollState.value == scrollState.maxValue
    /**
     * Suspends until the scroll ends, so it must run inside a coroutine.
     */
    suspend fun animateScroll(isAnim: Boolean = true) {
        when (isAnim) {
            true -> scrollState.animateScrollTo(scrollState.maxValue)
            else -> scrollState.scrollTo(scrollState.maxValue)
        }
    }
}
