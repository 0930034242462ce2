/*
 * Renders a row of filter chips and, while the state has a selected filter, a focusable popup that
 * repeats the chip row above an editing panel for that filter. FilterContent builds the chip list
 * from state.filterStore, leaving out sort filters, and FilterItem picks the panel by the filter's
 * subtype. A panel edits the value returned by clone() and writes it back with setData when it
 * reports a toggle. After that, confirm and clearFilter run, and clearFilter closes the popup, as
 * does dismissing it.
 */
package house.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.compose.ColorPalette
import app.filter.FilterSection
import app.filter.PriceRangePanel
import app.filter.ResetPanel
import app.newhouse.options.FilterChip
import filter.BaseFilter
import filter.FilterList

/**
 * Shared height for the chip row in the bar and in the popup.
 */
private val rowMinHeight = 38.dp

@Composable
private fun FilterItem(
    state: BaseFilterState,
    onToggle: (BaseFilter<*>, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no selected filter, nothing is drawn; subtypes without a branch below also draw
    // nothing.
    when (val filter = state.selectedFilter ?: return) {
        is BaseFilter.LocationFilter -> {
            // The panel edits the value returned by clone(), and setData stores it on the filter
            // only when the panel reports a toggle.
            val filters = filter.getData().clone()
            FilterSection(
                node = filters,
                onToggle = {
                    filter.setData(filters)
                    onToggle(filter, it)
                },
                modifier = modifier.fillMaxHeight(0.7f),
                showNoLimit = true,
            )
        }
        is BaseFilter.PriceFilter -> {
            val filters = filter.getData().clone()
            PriceRangePanel(
                filters, {
                    // setData must run before onToggle so that the callback sees the edited data.
                    filter.setData(filters)
                    onToggle(filter, it)
                }, modifier.padding(horizontal = 12.dp)
            )
        }
        is BaseFilter.LayoutFilter -> {
            val filters = filter.getData().clone()
            ResetPanel(
                filters, {
                    filter.setData(filters)
                    onToggle(filter, it)
                }, modifier.padding(horizontal = 12.dp)
            )
        }
        is BaseFilter.MoreFilter -> {
            // Same panel as the layout filter, but capped at 70% of the height like the location
            // panel.
            val filters = filter.getData().clone()
            ResetPanel(
                filters, {
                    filter.setData(filters)
                    onToggle(filter, it)
                }, modifier
                    .fillMaxHeight(0.7f)
                    .padding(horizontal = 12.dp)
            )
        }
        else -> {
            // ignored
        }
    }
}

@Composable
fun FilterContent(
    state: BaseFilterState,
    confirm: ((BaseFilter<*>, Boolean) -> Unit),
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
    ) {
        // Keyed on the filterStore instance, so the list is rebuilt only when a different store
        // object is returned.
        val filters = remember(state.filterStore) {
            state.filterStore.filterTo(FilterList()) {
                // Sort filters get no chip here.
                it !is BaseFilter.SortFilter
            }
        }
        Row(
            modifier = Modifier.height(rowMinHeight),
        ) {
            filters.forEach {
                FilterChip(it, state)
            }
        }
        // Supplies the maxWidth and maxHeight that bound the popup's column.
        BoxWithConstraints {
            if (state.hasSelectedFilter()) {
                // The popup stays in composition only while hasSelectedFilter() is true, so
                // clearFilter removes it.
                Popup(
                    onDismissRequest = { state.clearFilter() },
                    properties = PopupProperties(focusable = true),
                ) {
                    Column(
                        modifier = Modifier
                            .sizeIn(maxWidth = maxWidth, maxHeight = maxHeight)
                            .background(
                                ColorPalette.panelBackground,
                                RoundedCornerShape(bottomStart = 8.dp, bottomEnd = 8.dp)
                            ),
                    ) {
                        // The chip row is repeated inside the popup so that it stays visible and
                        // tappable while the panel is open.
                        Row(
                            modifier = Modifier.height(rowMinHeight),
                        ) {
                            filters.forEach {
                                FilterChip(it, state)
                            }
                        }
                        // Applying a selection also closes the panel
                        FilterItem(state, { filterData, selected ->
                            confirm(filterData, selected)
                            // Runs after confirm, so the selection is applied before the panel
                            // closes.
                            state.clearFilter()
                        })
                    }
                }
            }
        }
    }
}
