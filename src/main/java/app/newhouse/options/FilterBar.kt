/*
 * Draws filter chips and a dimming overlay that share one BaseFilterState. Each chip toggles its
 * filter in that state when tapped. It then compares the state's selected filter and its own
 * summary to pick its label, color, font weight and arrow icon. The panel shows the overlay while
 * isOpen returns true, which by default is whenever the state has a selected filter, and a tap on
 * the overlay clears the filter. Chips need a RowScope because they take a share of the row's
 * width.
 */
package app.newhouse.options

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import filter.BaseFilter
import house.filter.BaseFilterState
import com.prisavex.online.R
import app.compose.singleClick

@Composable
fun RowScope.FilterChip(
    filterData: BaseFilter<*>,
    filterState: BaseFilterState,
    modifier: Modifier = Modifier,
) {
    // weight(1f) gives every chip in the row an equal share of the width.
    Row(
        modifier = modifier
            .weight(1f)
            .fillMaxHeight()
            .singleClick {
                filterState.toggleFilter(filterData)
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The check uses ==, so whether a chip counts as selected depends on how BaseFilter
        // defines equality.
        val isSelected = filterState.selectedFilter == filterData
        val summary = filterData.getSummary()

        // When the summary is empty the label falls back to the type description. Only an
        // unselected chip with an empty summary gets the muted color and normal weight. For
        // example, a closed chip whose summary is "2" stays highlighted.
        Text(
            text = summary.ifEmpty { filterData.getTypeDesc() },
            color = if (!isSelected && summary.isEmpty()) ColorPalette.color2 else ColorPalette.color5,
            fontSize = 12.sp,
            fontWeight = if (!isSelected && summary.isEmpty()) FontWeight.Normal else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )

        // The expanded arrow marks the chip whose filter is currently selected in the state.
        if (isSelected) {
            Image(
                painter = painterResource(R.drawable.ic_filter_expanded),
                contentDescription = null,
                modifier = Modifier
                    .size(8.dp)
                    .padding(start = 2.dp)
            )
        } else {
            Image(
                painter = painterResource(R.drawable.ic_filter_collapsed),
                contentDescription = null,
                modifier = Modifier
                    .size(8.dp)
                    .padding(start = 2.dp)
            )
        }
    }
}

@Composable
fun FilterPanel(
    state: BaseFilterState,
    isOpen: () -> Boolean = state::hasSelectedFilter,
    modifier: Modifier = Modifier
) {
    // isOpen() is called during composition, so the default reads hasSelectedFilter again on each
    // recomposition.
    AnimatedVisibility(
        isOpen(),
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // Semi-transparent scrim; tapping it closes the filter
        Spacer(
            modifier = Modifier.fillMaxSize()
                .background(
                    ColorPalette.color91.copy(alpha = 0.5f)
                )
                .singleClick {
                    // With the default isOpen, the overlay fades out once clearFilter leaves
                    // hasSelectedFilter false.
                    state.clearFilter()
                }
        )
    }
}
