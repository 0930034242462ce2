/*
 * Shows a FilterGroup as its title above a grid of option chips. Each chip's background, text
 * color and weight come from option.isSelected() at composition time. A tap goes through
 * debouncedClickModifier, which flips the option's selection itself and then passes the option to
 * onOptionClick. The caller supplies the column count, and the default callback does nothing.
 */
package app.newhouse.options

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.Spacing
import app.compose.VerticalGrid
import filter.FilterGroup
import filter.FilterOption

/**
 * spanCount is passed straight to VerticalGrid as the number of columns, defaulting to 4.
 */
@Composable
fun OptionGrid(
    spanCount: Int = 4,
    itemData: FilterGroup,
    modifier: Modifier = Modifier,
    onOptionClick: (FilterOption) -> Unit = {}
) {
    Column(modifier = modifier.fillMaxWidth()) {

        Text(
            modifier = Modifier,
            text = itemData.title,
            fontSize = 15.sp,
            color = ColorPalette.color2,
            fontWeight = FontWeight.Medium
        )
        val options = itemData.options
        // The item index the grid passes in is ignored; each chip uses only its option. Gaps are
        // 10dp in both directions.
        VerticalGrid(
            modifier = Modifier.padding(top = 15.dp, bottom = 12.dp),
            spanCount = spanCount,
            items = options,
            horizontalSpacing = 10.dp,
            verticalSpacing = 10.dp
        ) { _, option ->
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(35.dp)
                    .background(
                        color = if (option.isSelected()) ColorPalette.color79 else ColorPalette.color29,
                        shape = Spacing.spacingTiny
                    )
                    .debouncedClickModifier(option, onOptionClick),
                contentAlignment = Alignment.Center
            ) {
                // A single line with an ellipsis keeps every chip at the fixed 35dp height,
                // whatever the length of desc.
                Text(
                    text = option.desc,
                    fontSize = 12.sp,
                    color = if (option.isSelected()) ColorPalette.selectedTextColor else ColorPalette.color2,
                    fontWeight = if (option.isSelected()) FontWeight.Medium else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
