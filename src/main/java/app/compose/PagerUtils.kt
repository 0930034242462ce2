package app.compose

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.roundToInt

val PagerState.pagerIndexWithOffset: Float
    get() = this.currentPage + this.currentPageOffsetFraction

/**
 * Fraction in 0..1 of how far the page at [index] is shown while moving
 * from [currentPage] to the target page.
 */
fun PagerState.pageOffset(index: Int, currentPage: Int): Float {
    // Kept at least 1 so an idle pager never divides by zero.
    val distanceTo = abs(this.targetPage - currentPage).coerceAtLeast(1)
    val offsetCurrent = (this.pagerIndexWithOffset - currentPage)
    val pageOffset = when (index) {
        // From page 2 toward 4 at position 3.0, both pages get 0.5.
        currentPage -> 1f - offsetCurrent.absoluteValue / distanceTo
        this.targetPage -> offsetCurrent.absoluteValue / distanceTo
        else -> 0f
    }
    return pageOffset.coerceIn(0f, 1f)
}

val PagerState.currentPageIndex: State<Int>
    get() = derivedStateOf {
        // Switches page at the halfway point.
        this.pagerIndexWithOffset.roundToInt()
    }
