/*
 * Builds a tab row joined to a horizontally swiping pager, with the PagerState as the one shared
 * state: tab clicks animate it, the row reads its current page, and each tab and the sliding
 * indicator read its page and swipe offset. TabRowWithContent and FixedTabRowWithContent stack a
 * tab row over TabPagerContent in a Column and pass the same pagerState to both. TabItems turns
 * each data item into a clickable tab fed with a selection fraction from pageWithOffset.
 * tabIndicatorOffset moves the indicator by interpolating between neighbouring tab positions.
 */
package app.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch
import androidx.compose.foundation.layout.fillMaxWidth

/**
 * Shows one pager page per tab item. When renderer is given it wins over content, and its result
 * is cached per item, so the renderer lambda runs once for each distinct item and later
 * compositions of that page only call render. With neither lambda set, pages stay empty.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun <T> TabPagerContent(
    tabs: List<T>,
    pagerState: PagerState,
    userScrollEnabled: Boolean = true,
    content: (@Composable (Int, T) -> Unit)?,
    renderer: (@Composable (Int, T) -> Renderer)?,
) {
    // Renderers are created once per tab item and reused afterwards
    val rendererCache = remember {
        // Keyed by the item itself, so equal items share one Renderer, built with the index of
        // whichever page reached it first. The map is remembered without keys, so it outlives
        // changes to tabs and keeps entries for items no longer shown.
        hashMapOf<T, Renderer>()
    }
    HorizontalPager(
        count = tabs.size,
        modifier = Modifier.fillMaxSize(),
        state = pagerState,
        verticalAlignment = Alignment.Top,
        userScrollEnabled = userScrollEnabled,
    ) {
        // it is the page index, below tabs.size because that is the pager's count.
        val tab = tabs[it]
        if (renderer != null) {
            val r = rendererCache.getOrPut(tab) { renderer(it, tab) }
            r.render()
        } else content?.invoke(it, tab)
    }
}

/**
 * Draws the default indicator, a small gradient bar bottom-centred in a box that
 * tabIndicatorOffset sizes and moves with the selected tab and the swipe; an empty position list
 * draws nothing.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun TabIndicators(
    tabPositions: List<TabPosition>,
    pagerState: PagerState,
) {
    if (tabPositions.isEmpty()) {
        return
    }
    val gradient = listOf(Color(0x8000B3FF), Color(0x0D00B3FF))
    val modifier = Modifier.tabIndicatorOffset(pagerState, tabPositions)
    Box(
        modifier = modifier
    ) {
        // The bar keeps a fixed 23 by 4 dp size whatever the tab width; only its centre follows
        // the box, which takes the interpolated tab width.
        Spacer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(
                    top = 2.dp,
                    bottom = 6.dp)
                .size(23.dp, 4.dp)
                .background(Brush.horizontalGradient(gradient), RoundedCornerShape(1.dp))
        )
    }
}

/**
 * Scrollable variant. Passing a different pagerState also changes the default selectedTabIndex and
 * the default indicator, since both defaults read that parameter, so the row follows swipes
 * without extra wiring.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun <T : Any> TabRowWithContent(
    tabData: List<T>,
    modifier: Modifier = Modifier,
    pagerState: PagerState = rememberPagerState(),
    selectedTabIndex: State<Int> = pagerState.currentPageState(),
    userScrollEnabled: Boolean = true,
    edgePadding: Dp = 14.dp,
    tabHeader: @Composable (List<TabPosition>) -> Unit = @Composable { tabPosition ->
        TabIndicators(tabPosition, pagerState)
    },
    divider: @Composable () -> Unit = @Composable {  },
    tabs: @Composable (index: Int, data: T, offset: State<Float>) -> Unit,
    content: (@Composable (Int, T) -> Unit)? = null,
    renderer: (@Composable (Int, T) -> Renderer)? = null,
) {
    Column(modifier = modifier) {
        TabRow(
            selectedTabIndex = selectedTabIndex,
            modifier = Modifier.tabRowStyle(),
            edgePadding = edgePadding,
            indicator = tabHeader,
            divider = divider
        ) {
            TabItems(tabData, pagerState, tabs)
        }

        // Gets the same pagerState as the tabs, which keeps clicks, swipes and the indicator in
        // step.
        TabPagerContent(tabData, pagerState, userScrollEnabled, content, renderer)
    }
}

/**
 * Same stacking as TabRowWithContent with a FixedTabRow instead; compact is passed through, and
 * there is no selected-index, edge padding or divider parameter.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun <T : Any> FixedTabRowWithContent(
    tabData: List<T>,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    pagerState: PagerState = rememberPagerState(),
    userScrollEnabled: Boolean = true,
    tabHeader: @Composable (List<TabPosition>) -> Unit = @Composable { tabPosition ->
        TabIndicators(tabPosition, pagerState)
    },
    tabs: @Composable (index: Int, data: T, offset: State<Float>) -> Unit,
    content: (@Composable (Int, T) -> Unit)? = null,
    renderer: (@Composable (Int, T) -> Renderer)? = null,
) {
    Column(modifier = modifier) {
        FixedTabRow(
            compact = compact,
            indicator = tabHeader
        ) {
            TabItems(tabData, pagerState, tabs)
        }

        TabPagerContent(tabData, pagerState, userScrollEnabled, content, renderer)
    }
}

/**
 * Emits one clickable Box per item and hands each tab lambda a derived fraction of how selected it
 * is, so tabs can change their look with the swipe.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun <T> TabItems(
    tabData: List<T>,
    pagerState: PagerState,
    tabs: @Composable (index: Int, data: T, offset: State<Float>) -> Unit
) {
    // Clicks launch the scroll animation in this scope, so it is cancelled when TabItems leaves
    // composition.
    val scope = rememberCoroutineScope()
    // Page the pager is leaving while a tab switch animates, -1 otherwise
    var selectedTab by remember {
        mutableStateOf(-1)
    }

    tabData.forEachIndexed { index, data ->
        val clickModifier = Modifier.composed {
            // Remembered inside composed, so each tab keeps its own last-click time; the gap
            // applies to repeated clicks on one tab, not to clicks across tabs.
            var lastChange by remember { mutableStateOf(0L) }
            // Milliseconds, compared with differences of System.currentTimeMillis.
            val throttle = 500
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = null,
            ) {
                val now = System.currentTimeMillis()
                // Ignore clicks that follow the previous one too closely
                if (now - lastChange > throttle) {
                    scope.launch {
                        // While the switch animates, offsets are computed against the page being
                        // left rather than the changing currentPage. The value is reset to -1 once
                        // the animation returns or is cancelled.
                        selectedTab = pagerState.currentPage
                        try {
                            pagerState.animateScrollToPage(index, 0f)
                        } finally {
                            selectedTab = -1
                        }
                    }
                    // Updated only for accepted clicks, so rejected clicks do not push the window
                    // forward.
                    lastChange = now
                }
            }
        }
        Box(
            modifier = clickModifier,
            contentAlignment = Alignment.TopCenter,
        ) {
            tabs(
                index,
                data,
                derivedStateOf {
                    // Example: tab 2 with the pager on page 1 and swiped a quarter onward gives
                    // position 1.25 and fraction 0.25. While a switch animates, page is the page
                    // being left; once currentPage moves off it the offset is dropped, so the old
                    // tab reads 1 and the others 0 until selectedTab is reset.
                    pagerState.pageWithOffset(
                        index,
                        page = if (selectedTab >= 0) selectedTab else pagerState.currentPage
                    )
                }
            )
        }
    }
}

// Linear interpolation of every channel towards the target color
fun Color.lerpTo(target: Color, fraction: Float): Color =
    copy(
        alpha = alpha + (target.alpha - alpha) * fraction,
        red = red + (target.red - red) * fraction,
        green = green + (target.green - green) * fraction,
        blue = blue + (target.blue - blue) * fraction,
    )

/**
 * Unclamped: 10f.lerpTo(20f, 0.25f) is 12.5f, and fractions outside 0 to 1 extrapolate.
 */
fun Float.lerpTo(target: Float, fraction: Float): Float = this + (target - this) * fraction

/**
 * Layout modifier that sizes and places the indicator for the current swipe; pageIndexMapping
 * turns a pager page into a tab index and is the identity by default.
 */
@OptIn(ExperimentalPagerApi::class)
fun Modifier.tabIndicatorOffset(
        pagerState: PagerState,
        tabPositions: List<TabPosition>,
        pageIndexMapping: (Int) -> Int = { it },
    ): Modifier = layout { measurable, constraints ->
        if (tabPositions.isEmpty()) {
            // If there are no pages, nothing to show
            layout(constraints.maxWidth, 0) {}
        } else {
            // Clamped so a page beyond the last tab pins the indicator to the last tab.
            val currentPage = minOf(tabPositions.lastIndex, pageIndexMapping(pagerState.currentPage))
            val currentTab = tabPositions[currentPage]
            val previousTab = tabPositions.getOrNull(currentPage - 1)
            val nextTab = tabPositions.getOrNull(currentPage + 1)
            // Positive while swiping toward the next page, negative toward the previous; at the
            // first or last tab the missing neighbour leaves the indicator on the current tab.
            val fraction = pagerState.currentPageOffset
            val indicatorWidth = if (fraction > 0 && nextTab != null) {
                // Example: current tab 80 dp wide at 0 dp, next tab 120 dp wide at 80 dp, fraction
                // 0.5 gives width 100 dp here and left 40 dp below.
                lerp(currentTab.width, nextTab.width, fraction).roundToPx()
            } else if (fraction < 0 && previousTab != null) {
                lerp(currentTab.width, previousTab.width, -fraction).roundToPx()
            } else {
                currentTab.width.roundToPx()
            }

            val indicatorOffset = if (fraction > 0 && nextTab != null) {
                lerp(currentTab.left, nextTab.left, fraction).roundToPx()
            } else if (fraction < 0 && previousTab != null) {
                lerp(currentTab.left, previousTab.left, -fraction).roundToPx()
            } else {
                currentTab.left.roundToPx()
            }

            // The fixed width forces the indicator content to the interpolated width, while its
            // height may be anything up to the parent's maximum.
            val indicatorPlaceable =
                measurable.measure(
                    Constraints(
                        minWidth = indicatorWidth,
                        maxWidth = indicatorWidth,
                        minHeight = 0,
                        maxHeight = constraints.maxHeight,
                    )
                )

            // Takes the full row width so x counts from the row's start, and at least minHeight,
            // with a shorter indicator placed against the bottom; placeRelative mirrors x in
            // right-to-left layouts.
            layout(constraints.maxWidth, maxOf(indicatorPlaceable.height, constraints.minHeight)) {
                indicatorPlaceable.placeRelative(
                    x = indicatorOffset,
                    y = maxOf(constraints.minHeight - indicatorPlaceable.height, 0)
                )
            }
        }
    }

/** The pager's current page as a state. */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun PagerState.currentPageState(): State<Int> = remember(this) { derivedStateOf { currentPage } }

/**
 * How far tab [index] is selected, from 0 to 1, with the pager at [page] (plus the swipe offset
 * while [page] is the current page).
 */
@OptIn(ExperimentalPagerApi::class)
fun PagerState.pageWithOffset(index: Int, page: Int = currentPage): Float {
    // The swipe offset counts only for the live page, so an explicit page other than currentPage
    // gives a whole-number position.
    val position = page + if (page == currentPage) currentPageOffset else 0f
    // The tab under position reads 1, and tabs a page or more away clamp to 0.
    return (1f - kotlin.math.abs(index - position)).coerceIn(0f, 1f)
}

/** The tab row's own look: full width on the page's white. */
fun Modifier.tabRowStyle(): Modifier = fillMaxWidth().background(ColorPalette.white)

/** A tab row that does not scroll: tabs share the width, or keep their own width when [compact]. */
@Composable
fun FixedTabRow(
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    indicator: @Composable (List<TabPosition>) -> Unit = {},
    tabs: @Composable () -> Unit,
) = ScrollableTabRow(modifier, compact, indicator, tabs)
