/*
 * Two page indicators driven by an accompanist PagerState. Both derive the selected index by
 * rounding currentPage plus currentPageOffset, with a NaN offset treated as 0, so the highlight
 * moves once a swipe passes halfway. PagerIndicator draws the caller's pageCount of thin bars
 * whose width and opacity animate toward the selected one. PagerDotRow draws one fixed-size circle
 * per pagerState.pageCount and only changes the colour of the selected circle.
 */
package ad.compose

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.alpha
import app.compose.ColorPalette
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.google.accompanist.pager.PagerState
import kotlin.math.roundToInt
import androidx.compose.ui.unit.dp

/**
 * 页码指示器 + 分页点指示器。
 */
object PagerIndicators {

    // ── 页码指示器 – 当前页的点更宽、不透明 ──
    @JvmStatic
    @Composable
    fun PagerIndicator(
        pagerState: PagerState,
        pageCount: Int,
        modifier: Modifier = Modifier
    ) {
        // derivedStateOf makes readers update only when the rounded index changes, not on every
        // offset tick. Keying on pageCount rebuilds it so the modulo uses the current count.
        // Example: page 2 with offset 0.6 gives 2.6, which rounds to 3, and 3 % 3 gives 0 when
        // pageCount is 3.
        val selectedPage by remember(pageCount) {
            derivedStateOf {
                // 按 (page + fraction) 四舍五入后取模
                (pagerState.currentPage + (pagerState.currentPageOffset.takeUnless { it.isNaN() } ?: 0f)).roundToInt() % pageCount
            }
        }

        Row(
            modifier = modifier
        ) {
            repeat(pageCount) { index ->
                val dotSpacing by animateDpAsState(if (selectedPage == index) 9.dp else 4.dp)
                val alpha by animateFloatAsState(if (selectedPage == index) 1f else 0.5f)

                Spacer(
                    modifier = Modifier.padding(horizontal = 2.dp)
                        .width(dotSpacing)
                        .height(3.dp)
                        .alpha(alpha)
                        .background(ColorPalette.color90, CircleShape)
                )
            }
        }
    }

    // ── 分页点指示器 – 固定大小点，当前页高亮 ──
    @JvmStatic
    @Composable
    fun PagerDotRow(
        pagerState: PagerState,
        dotSize: Dp,
        modifier: Modifier = Modifier
    ) {
        // This index has no modulo and no remember key, so it is compared directly against indices
        // 0 until pagerState.pageCount.
        val currentPage by remember {
            derivedStateOf {
                (pagerState.currentPage + (pagerState.currentPageOffset.takeUnless { it.isNaN() } ?: 0f)).roundToInt()
            }
        }

        Row(
            modifier = modifier
        ) {
            repeat(pagerState.pageCount) { index ->
                val color = if (currentPage == index) ColorPalette.color68 else ColorPalette.color24
                // Half of dotSize as padding on each side makes the gap between neighbouring dots
                // equal to one dot. For example, a 6dp dot gets 3dp + 3dp = 6dp of spacing.
                Spacer(
                    modifier = Modifier.padding(horizontal = dotSize / 2)
                        .size(dotSize)
                        .background(color, CircleShape)
                )
            }
        }
    }
}
