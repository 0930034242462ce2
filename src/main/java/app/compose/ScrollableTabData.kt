package app.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    var lastSelectedTab: Int? = null

    fun onLaidOut(
        density: Density,
        edgeOffset: Int,
        tabPositions: List<TabPosition>,
        selectedTabState: State<Int>
    ) {
        // Animate if the new tab is different from the old tab, or this is called for the first time
        // (i.e lastSelectedTab is null).
        if (lastSelectedTab == null || lastSelectedTab != selectedTabState.value) {
            // Recorded before scrolling so later layouts with the same selection launch no new
            // animation.
            lastSelectedTab = selectedTabState.value
            tabPositions.getOrNull(selectedTabState.value)?.let {
                // Scrolls to the tab with [tabPosition], trying to place it in the center of the
                // screen or as close to the center as possible.
                val calculatedOffset = it.calculateTabOffset(density, edgeOffset, tabPositions)
                // Equal offsets skip the launch, avoiding an empty animation on each layout.
                if (scrollState.value != calculatedOffset) {
                    coroutineScope.launch {
                        scrollState.animateScrollTo(
                            calculatedOffset,
                            animationSpec = indicatorSpec
                        )
                    }
                }
            }
        }
    }

    private fun TabPosition.calculateTabOffset(
        density: Density,
        edgeOffset: Int,
        tabPositions: List<TabPosition>
    ): Int = with(density) {
        // last() cannot throw here, since getOrNull already found the selected tab in this list.
        val totalTabRowWidth = tabPositions.last().right.roundToPx() + edgeOffset
        // Example: row 1000px and maxValue 600 give visible 400; a tab at left 500, width 100
        // centers at 500 - (200 - 50) = 350, within 0..600.
        val visibleWidth = totalTabRowWidth - scrollState.maxValue
        val tabOffset = left.roundToPx()
        val scrollerCenter = visibleWidth / 2
        val tabWidth = width.roundToPx()
        val centeredTabOffset = tabOffset - (scrollerCenter - tabWidth / 2)
        // How much space we have to scroll. If the visible width is <= to the total width, then
        // we have no space to scroll as everything is always visible.
        val availableSpace = (totalTabRowWidth - visibleWidth).coerceAtLeast(0)
        centeredTabOffset.coerceIn(0, availableSpace)
    }
}
