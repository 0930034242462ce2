/*
 * Draws a horizontal strip of selectable filter chips, either alone or with a trailing toggle that
 * flips a caller-owned boolean. Both composables read the options through a lambda and return
 * without drawing anything when there are no options. Tapping a chip changes that option's own
 * selected flag first and then calls the caller's filter callback, so the callback sees the new
 * state. The chips draw their selected or unselected look from isSelected on each composition.
 */
package house.filter

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.IconText
import androidx.compose.ui.draw.shadow
import app.compose.singleClick
import com.prisavex.online.R
import filter.FilterList
import filter.FilterOption

/** 快速过滤器 */
@Composable
fun QuickFilterRow(
    quickData: () -> FilterList<FilterOption>?,
    filter: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The options lambda is called on every composition; a null or empty list returns before
    // anything is emitted, so no row or padding takes up space.
    quickData().let { data ->
        if (data.isNullOrEmpty()) return
        LazyRow(
            modifier = modifier.fillMaxWidth(),
            contentPadding = PaddingValues(horizontal = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // All three style values depend only on isSelected: a selected chip gets the color79
            // fill, color68 text and bold weight, and any other chip gets unselectedFill, color2
            // and normal weight.
            items(data) { item ->
                val bgColor = if (item.isSelected()) ColorPalette.color79 else ColorPalette.unselectedFill
                val textColor = if (item.isSelected()) ColorPalette.color68 else ColorPalette.color2
                val fontWeight = if (item.isSelected()) FontWeight.Bold else FontWeight.Normal
                // The click flips only this option's flag and clears no others, so several chips
                // can be selected at once; filter() runs after the flip.
                Text(
                    text = item.desc,
                    modifier = Modifier
                        .background(bgColor, RoundedCornerShape(16.dp))
                        .singleClick { item.setSelected(!item.isSelected());filter() }
                        .padding(horizontal = 15.dp, vertical = 8.dp),
                    color = textColor,
                    fontSize = 12.sp,
                    fontWeight = fontWeight,
                )
            }
        }
    }
}

/**
 * Shows the same chip list as QuickFilterRow, but the chips are fully round, the list has a
 * shadow, and an icon toggle sits after the list in the same row.
 */
@Composable
fun QuickFilterLayout(
    quickData: () -> FilterList<FilterOption>?,
    filter: () -> Unit,
    isLayout: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    // Same early return as the plain row: with no options, the toggle is not drawn either.
    quickData().let { data ->
        if (data.isNullOrEmpty()) return
        Row(
            modifier=modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Because of weight(1f), the chip list takes only the width the toggle leaves over, so
            // the toggle stays at the end of the row while the chips scroll.
            androidx.compose.foundation.lazy.LazyRow(
                modifier = Modifier
                    .weight(1f)
                    .shadow(elevation = 15.dp),
                contentPadding = PaddingValues(horizontal = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The chip styling matches QuickFilterRow, so a change to one should be made in
                // both.
                items(data) { item ->
                    val bgColor = if (item.isSelected()) ColorPalette.color79 else ColorPalette.unselectedFill
                    val textColor = if (item.isSelected()) ColorPalette.color68 else ColorPalette.color2
                    val fontWeight = if (item.isSelected()) FontWeight.Bold else FontWeight.Normal
                    androidx.compose.material.Text(
                        text = item.desc,
                        modifier = Modifier
                            .background(bgColor, CircleShape)
                            .singleClick { item.setSelected(!item.isSelected());filter() }
                            .padding(horizontal = 15.dp, vertical = 8.dp),
                        color = textColor,
                        fontSize = 12.sp,
                        fontWeight = fontWeight,
                    )
                }
            }
            // The label follows isLayout: true shows the first string and false shows the second.
            // Clicking flips the value in the caller's MutableState, so the choice is kept outside
            // this composable, and other readers of that state see the change.
            val text =  if (isLayout.value) "实景图" else "户型图"
            // 文字旁带图标的切换按钮
            IconText(
                text = text,
                style = TextStyle(
                    color = ColorPalette.color2,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                ),
                modifier = Modifier
                    .singleClick { isLayout.value = !isLayout.value }
                    .padding(horizontal = 16.dp),
                endIcon = painterResource(R.drawable.ic_layout_switch),
                iconSpacing = 2.dp,
            )
        }
    }
}
