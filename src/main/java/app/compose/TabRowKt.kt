/*
 * Lays out rows of tabs with SubcomposeLayout: tabs are measured first, then their left edges and
 * widths are collected as TabPosition values and passed to an indicator slot that is subcomposed
 * only during placement, once those positions exist. TabRow scrolls horizontally, adds edge
 * padding and dividers between neighbouring tabs, and reports each finished layout to
 * ScrollableTabData. ScrollableTabRow either keeps each tab's natural width or splits the
 * available width equally. The indicator helpers read the selected index from a State<Int> and
 * animate a bar's left offset and width toward the selected tab.
 */
package app.compose

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.platform.debugInspectorInfo
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

val indicatorSpec: AnimationSpec<Float> = tween(
    durationMillis = 250,
    easing = FastOutSlowInEasing
)

@Composable
fun TabRow(
    selectedTabIndex: State<Int>,
    modifier: Modifier = Modifier,
    edgePadding: Dp = 0.dp,
    indicator: @Composable (List<TabPosition>) -> Unit = {},
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit,
) {
    Surface(
        modifier = modifier,
        color = Color.Transparent,
        contentColor = Color.Transparent
    ) {
        val scrollState = rememberScrollState()
        val scope = rememberCoroutineScope()
        // Keyed on the scroll state and scope, so the same ScrollableTabData survives
        // recomposition and is rebuilt only if either one changes.
        val scrollableTabData = remember(scrollState, scope) {
            ScrollableTabData(
                scrollState,
                scope
            )
        }
        SubcomposeLayout(
            Modifier
                .fillMaxWidth()
                .wrapContentSize(Alignment.CenterStart)
                .horizontalScroll(scrollState)
                .selectableGroup()
                .clipToBounds()
        ) { constraints ->
            val padding = edgePadding.roundToPx()

            var tabRowWidth: Int
            var tabRowHeight: Int
            val tabMeasurables = subcompose(TabPart.Tabs, tabs)
            // Under horizontalScroll the maximum width is unbounded, so each tab is measured at
            // its natural width.
            val tabPlaceables = tabMeasurables.map { it.measure(constraints) }
            // One divider between each pair of neighbouring tabs
            val dividerMeasurables = subcompose(TabPart.Divider) {
                // With 4 tabs this emits 3 dividers; with 0 or 1 tab it emits none.
                repeat(max(tabPlaceables.size - 1, 0)) {
                    divider()
                }
            }
            val dividerPlaceables = dividerMeasurables.map { it.measure(constraints) }
            // Padding counts on both sides, and only tabs set the height. For example, padding 16
            // px, tabs of 100, 120 and 80 px and two 1 px dividers give 32 + 300 + 2 = 334 px.
            tabRowWidth = padding * 2
            tabRowHeight = 0
            tabPlaceables.forEach {
                tabRowWidth += it.width
                tabRowHeight = max(tabRowHeight, it.height)
            }
            dividerPlaceables.forEach {
                tabRowWidth += it.width
            }
            layout(tabRowWidth, tabRowHeight) {
                val tabPositions = mutableListOf<TabPosition>()
                var left = padding
                tabPlaceables.forEachIndexed { index, child ->
                    if (index > 0) {
                        // Divider index - 1 goes just before tab index. getOrNull skips the gap
                        // when the divider slot emitted fewer nodes than expected.
                        dividerPlaceables.getOrNull(index - 1)?.let {
                            it.placeRelative(x = left, y = 0)
                            left += it.width
                        }
                    }
                    // zIndex 1 keeps tabs drawn above the indicator, even though the indicator is
                    // placed after them.
                    child.placeRelative(x = left, y = 0, zIndex = 1f)
                    // Each left includes the edge padding and all earlier dividers, so positions
                    // line up with what was actually placed.
                    tabPositions.add(TabPosition(left.toDp(), child.width.toDp()))
                    left += child.width
                }
                subcompose(TabPart.Indicator) {
                    indicator(tabPositions)
                }.forEach {
                    // The indicator gets exactly the row's size and places itself inside it,
                    // usually through tabIndicatorOffset.
                    it.measure(Constraints.fixed(tabRowWidth, tabRowHeight)).placeRelative(x = 0, y = 0)
                }
                // Runs on every placement pass, handing over the padding in pixels, the freshly
                // built positions and the selected index state.
                scrollableTabData.onLaidOut(this@SubcomposeLayout, padding, tabPositions, selectedTabIndex)
            }
        }
    }
}

@Composable
fun drawTabIndicators(
    tabIndexState: State<Int>,
    tabPositions: List<TabPosition>,
) {
    // tabIndicatorOffset indexes into the list, so an empty row draws no indicator.
    if (tabPositions.isEmpty()) return

    val color = listOf<Color>(Color(0x8000B3FF), Color(0x0D00B3FF))
    var indicatorModifier = Modifier.tabIndicatorOffset(tabIndexState, tabPositions)

    // The Box carries the animated offset and width. The 23×4 dp gradient bar is centred at its
    // bottom, lifted 6 dp by the bottom padding.
    Box(indicatorModifier) {
        Spacer(
            Modifier
                .align(Alignment.BottomCenter)
                .padding(top = 2.dp, bottom = 6.dp)
                .size(23.dp, 4.dp)
                .background(
                    brush = Brush.horizontalGradient(color),
                    shape = RoundedCornerShape(1.dp)
                )
        )
    }
}

/**
 * Despite its name, this row adds no scroll modifier of its own.
 */
@Composable
fun ScrollableTabRow(
    modifier: Modifier = Modifier,
    wrapContentWidth: Boolean = false,
    indicator: @Composable (List<TabPosition>) -> Unit = {},
    tabs: @Composable () -> Unit,
) {
    Surface(
        modifier.selectableGroup(),
        color = Color.Transparent,
        contentColor = Color.Transparent
    ) {
        SubcomposeLayout { constraints ->
            if (wrapContentWidth) {
                // Each tab keeps its own width; tabs are laid out one after another
                var tabRowWidth = 0
                val tabPositions = mutableListOf<TabPosition>()
                val tabPlaceables = subcompose(TabPart.Tabs, tabs).map {
                    val placeable = it.measure(constraints.copy())
                    // Each left is the running width before this tab is added. Widths 80 and 120
                    // px give positions (0, 80) and (80, 120) and a row width of 200.
                    tabPositions.add(TabPosition(tabRowWidth.toDp(), placeable.width.toDp()))
                    tabRowWidth += placeable.width
                    placeable
                }
                // With no tabs the height is 0, so the layout is 0 × 0.
                val tabRowHeight = tabPlaceables.maxByOrNull { it.height }?.height ?: 0
                layout(tabRowWidth, tabRowHeight) {
                    var left = 0
                    tabPlaceables.forEachIndexed { _, child ->
                        child.placeRelative(x = left, y = 0, zIndex = 1f)
                        left += child.width
                    }
                    subcompose(TabPart.Indicator) {
                        indicator(tabPositions)
                    }.forEach {
                        it.measure(Constraints.fixed(tabRowWidth, tabRowHeight)).placeRelative(x = 0, y = 0)
                    }
                }
            } else {
                // The available width is shared equally between all tabs
                val tabRowWidth = constraints.maxWidth
                val tabMeasurables = subcompose(TabPart.Tabs, tabs)
                val tabCount = tabMeasurables.size
                // Integer division drops the remainder. 1000 px over 3 tabs gives 333 px each,
                // leaving 1 px empty at the end. The zero check avoids dividing by zero.
                val tabWidth = if (tabCount > 0) tabRowWidth / tabCount else 0
                val tabPlaceables = tabMeasurables.map {
                    // Min and max width are both tabWidth, so every tab is forced to exactly that
                    // width, whatever its content.
                    it.measure(constraints.copy(minWidth = tabWidth, maxWidth = tabWidth))
                }
                val tabRowHeight = tabPlaceables.maxByOrNull { it.height }?.height ?: 0
                // Positions are computed from the shared width rather than from the measured tabs.
                // This matches placement because each tab was forced to that width.
                val tabPositions = List(tabCount) { index ->
                    TabPosition(tabWidth.toDp() * index, tabWidth.toDp())
                }
                layout(tabRowWidth, tabRowHeight) {
                    tabPlaceables.forEachIndexed { index, child ->
                        child.placeRelative(x = index * tabWidth, y = 0, zIndex = 1f)
                    }
                    subcompose(TabPart.Indicator) {
                        indicator(tabPositions)
                    }.forEach {
                        it.measure(Constraints.fixed(tabRowWidth, tabRowHeight)).placeRelative(x = 0, y = 0)
                    }
                }
            }
        }
    }
}

/**
 * Precondition: index.value must be a valid index into tabPositions, otherwise both the lookup and
 * the inspector value throw. composed gives each use site its own animation state.
 */
fun Modifier.tabIndicatorOffset(
    index: State<Int>,
    tabPositions: List<TabPosition>,
): Modifier = composed(
    inspectorInfo = debugInspectorInfo {
        name = "tabIndicatorOffset"
        value = tabPositions[index.value]
    }
) {
    val currentTabPosition = tabPositions[index.value]
    val target = currentTabPosition.width
    // On first composition animateDpAsState starts at its target, so the bar appears in place.
    // Later index changes animate width and left separately over the same 250 ms curve.
    val value by animateDpAsState(
        target,
        tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    val target2 = currentTabPosition.left
    val value2 by animateDpAsState(
        target2,
        tween(durationMillis = 250, easing = FastOutSlowInEasing)
    )
    // fillMaxWidth plus wrapContentSize(BottomStart) pins the bar to the bottom-left of the
    // indicator's fixed row-sized area. The offset then moves it to the tab's left edge.
    fillMaxWidth()
        .wrapContentSize(Alignment.BottomStart)
        .offset(x = value2)
        .width(value)
}
