/*
 * Compose UI for a row of filter chips with a drop-down panel for the selected filter.
 * HouseListFilterPopInternal turns an isOpen predicate into the target of a
 * MutableTransitionState, and keeps the Popup composed until the slide-out has finished. Inside
 * the popup, FilterContent shows the current selection through FilterItem. For most filter kinds,
 * FilterItem lets its sheet edit a copy of the filter's data and writes that copy back only when
 * the sheet reports a choice. HouseListFilterPop adds a NestScrollState, so the panel only opens
 * once that scroll state is at its end.
 */
package house.filter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.compose.ColorPalette
import app.compose.NestScrollState
import app.filter.FilterSection
import app.filter.CommuteSection
import app.filter.ResetPanel
import app.filter.SortSheet
import app.filter.VerifyCodeContent
import app.newhouse.options.FilterChip
import app.newhouse.options.FilterPanel
import filter.BaseFilter
import kotlinx.coroutines.flow.filter

/**
 * Used both as the height of the chip rows and as the top padding of FilterPanel, so all of them
 * share one value.
 */
val EdgeSpacing: Dp = 38.dp

@Composable
fun FilterContent(state: BaseFilterState, visible: MutableTransitionState<Boolean>, onFilterSelected: (BaseFilter<*>, Boolean) -> Unit) {
    val selectedFilter = state.selectedFilter

    // Keeps the last non-null selection so the exit animation still has content
    val selected by produceState<BaseFilter<*>?>(null, selectedFilter) {
        state.selectedFilter?.let { value = it }
    }

    // Until a filter has been selected at least once, nothing is composed, not even the
    // AnimatedVisibility.
    val current = selected ?: return

    // The same transition state that HouseListFilterPopInternal drives, so showPopup sees this
    // slide's progress; the offsets of minus the full height slide the content in from above and
    // back out upward.
    AnimatedVisibility(
        visibleState = visible,
        modifier = Modifier.clipToBounds(),
        enter = slideInVertically(initialOffsetY = { -it }),
        exit = slideOutVertically(targetOffsetY = { -it }),
    ) {
        FilterItem(current, { filterData: BaseFilter<*>, shouldItemBeSelected: Boolean ->
            onFilterSelected(filterData, shouldItemBeSelected)
            // Runs after the caller's callback, so the caller still sees the selection; when
            // isOpen depends on the selection, clearing it starts the exit slide.
            state.clearFilter()
        }, Modifier.background(ColorPalette.color90, RoundedCornerShape(0.dp, 0.dp, 8.dp, 8.dp)))
    }
}

@Composable
fun FilterItem(filter: BaseFilter<*>, onToggle: (BaseFilter<*>, Boolean) -> Unit, modifier: Modifier = Modifier) {
    // Each sheet edits a copy of filter.data and assigns it back inside the callback, so a sheet
    // dismissed without a choice leaves the filter unchanged. Sort always reports false, Commute
    // passes filter.data itself without a copy, and other kinds render nothing.
    when (filter) {
        is BaseFilter.LocationFilter -> {
            val node = filter.data.copyFilter()
            FilterSection(node, { it: Boolean ->
                filter.data = node
                onToggle(filter, it)
            }, modifier.fillMaxWidth(.70f))
        }

        is BaseFilter.PriceFilter -> {
            val node = filter.data.copyFilter()
            VerifyCodeContent(node, { it: Boolean ->
                filter.data = node
                onToggle(filter, it)
            }, modifier.padding(horizontal = 19.dp))
        }

        is BaseFilter.LayoutFilter -> {
            val list = filter.data.copyFilter()
            ResetPanel(list, { it: Boolean ->
                filter.data = list
                onToggle(filter, it)
            }, modifier.padding(horizontal = 19.dp))
        }

        is BaseFilter.MoreFilter -> {
            val list = filter.data.copyFilter()
            ResetPanel(list, { it: Boolean ->
                filter.data = list
                onToggle(filter, it)
            }, modifier
                .fillMaxWidth(.70f)
                .padding(horizontal = 19.dp))
        }

        is BaseFilter.AgeFilter -> {
            val list = filter.data.copyFilter()
            ResetPanel(list, { it: Boolean ->
                filter.data = list
                onToggle(filter, it)
            }, modifier.padding(horizontal = 19.dp))
        }

        is BaseFilter.SortFilter -> {
            val data = filter.data.copyFilter()
            SortSheet(data, {
                filter.data = data
                onToggle(filter, false)
            }, modifier)
        }


        is BaseFilter.CommuteFilter -> {
            CommuteSection(filter.data, {
                onToggle(filter, false)
            }, modifier.padding(horizontal = 19.dp))
        }

        else -> {
        }
    }
}

@Composable
fun FilterPopup(
    state: () -> BaseFilterState?,
    isDone: () -> Boolean = {
        state()?.hasSelectedFilter() ?: false
    },
    confirm: (BaseFilter<*>, Boolean) -> Unit,
    ignoreBoolean: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier
) {
    // A null state renders nothing at all.
    val s = state() ?: return
    Box(modifier = modifier) {
        HouseListFilterPopInternal(s, isDone, confirm, ignoreBoolean)
    }
}

@Composable
fun HouseListFilterPop(
    state: () -> BaseFilterState?,
    nestScrollState: NestScrollState,
    confirm: (BaseFilter<*>, Boolean) -> Unit,
    ignoreBoolean: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier
) {
    val s = state() ?: return
    FilterPopup(
        state = { s },
        isDone = { s.hasSelectedFilter() && nestScrollState.isAtEnd },
        confirm = confirm,
        ignoreBoolean = ignoreBoolean,
        modifier = modifier
    )
    // When a selection appears while the scroll is not at its end, it scrolls to the end, which in
    // turn lets isDone become true.
    LaunchedEffect(s) {
        snapshotFlow { s.hasSelectedFilter() }
            .filter { it && !nestScrollState.isAtEnd }
            .collect { nestScrollState.animateScroll() }
    }
}

@Composable
fun HouseListFilterPopInternal(
    state: BaseFilterState,
    isOpen: () -> Boolean = { state.hasSelectedFilter() },
    onFilterSelected: (BaseFilter<*>, Boolean) -> Unit,
    ignoreBoolean: (Boolean) -> Unit = {},
) {
    // Keyed on state, so a new state object starts from a hidden, idle transition.
    val visibleState = remember(state) { MutableTransitionState(false) }
    // Stays true until the exit animation has finished
    val showPopup by remember(state) {
        derivedStateOf { visibleState.currentState || visibleState.targetState || !visibleState.isIdle }
    }
    // FilterPanel gets the same isOpen predicate that drives the popup.
    FilterPanel(state, isOpen, Modifier.padding(top = EdgeSpacing))

    // The constraints give maxWidth and maxHeight, which cap the popup's column at the size
    // available here.
    BoxWithConstraints {
        // Popup
        if (showPopup) {
            // Tapping outside or pressing back clears the selection and reports false through
            // ignoreBoolean.
            Popup(
                onDismissRequest = {
                    state.clearFilter()
                    ignoreBoolean(false)
                },
                properties = PopupProperties(focusable = true)
            ) {
                Column(modifier = Modifier.sizeIn(maxWidth = maxWidth, maxHeight = maxHeight)) {
                    Row(
                        modifier = Modifier
                            .height(EdgeSpacing)
                            .background(ColorPalette.color90)
                    ) {
                        // Repeats the chip row inside the popup, so the chips stay reachable while
                        // the focusable popup is shown.
                        state.filterStore.forEach { f: BaseFilter<*> ->
                            FilterChip(f, state)
                        }
                    }

                    FilterContent(
                        state,
                        visibleState,
                        onFilterSelected
                    )
                    // Reports true after every successful composition of the popup content, not
                    // just once.
                    SideEffect { ignoreBoolean(true) }
                }
            }
        }
    }
    // snapshotFlow runs isOpen again whenever a state it read changes. Each new value becomes the
    // target, so true slides the panel in and false starts the exit.
    LaunchedEffect(state) {
        snapshotFlow { isOpen() }
            .collect {
                visibleState.targetState = it
            }
    }
}

@Composable
fun FilterList(
    state: () -> BaseFilterState?,
    modifier: Modifier = Modifier
) {
    // Shows only the chip row, with no popup, and renders nothing for a null state.
    val s = state() ?: return
    Row(modifier = modifier.height(EdgeSpacing)) {
        s.filterStore.forEach { f: BaseFilter<*> ->
            FilterChip(f, s)
        }
    }
}
