/*
 * Renders a three-level cascading picker over an AreaFilterNode tree, with two buttons beneath it.
 * The first column lists the root's children, the second lists the children of the root's selected
 * child, and the third lists the children of that node's selected child, so each column is driven
 * by the selection in the column to its left. Clicks change the tree through the node's own
 * methods and reach the caller only through the confirm callback. All clicks go through one
 * debounced, ripple-free click modifier, and three private composables share the row drawing.
 */
package app.filter

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.R
import filter.AreaFilterNode
import app.compose.ColorPalette
import app.compose.buttonShape
import app.compose.verticalShade

/**
 * confirm receives true after the left button has reset the whole tree, and false from the right
 * button. singleSelect affects only the third column.
 */
@Composable
fun FilterSection(
    data: AreaFilterNode,
    confirm: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    singleSelect: Boolean = false
){
    Column(modifier = modifier) {
        // weight(1f) gives the three columns all the height the button row leaves free. Their
        // weights of 0.28, 0.28 and 0.44 add up to 1, so a 360 dp wide row splits into about
        // 100.8, 100.8 and 158.4 dp.
        Row(modifier = Modifier
            .weight(1f)
            .verticalShade(width = 31.dp)
        ) {
            LazyColumn(modifier = Modifier
                .weight(0.28f)
                .fillMaxHeight()
                .background(ColorPalette.level1Background)
            ) {
                val nodes = data.children
                // When the root has no children, this column emits nothing, not even the trailing
                // empty entry.
                if (!nodes.isNullOrEmpty()) {
                    items(nodes) { node ->
                        SubtleStatusText(node, Modifier.clickableDebounced(500) {
                            // Column 1 passes no enabled flag and uses SubtleStatusText, so
                            // isDisabled neither greys out nor blocks first-level rows.
                            node.toggleSelection()
                        })
                    }
                    item { }
                }
            }

            LazyColumn(modifier = Modifier
                .weight(0.28f)
                .fillMaxHeight()
                .background(ColorPalette.level2Background)
            ) {
                // selected is null when no first-level node is selected. nodes is then null and
                // this column stays empty.
                val selected = data.getSelectedChild()
                val nodes = selected?.children
                if (!nodes.isNullOrEmpty()) {
                    item {
                        // This synthetic entry is rebuilt on each composition. Its defaultSelect
                        // is true only while the selected first-level node has no selected child,
                        // and clicking it resets that node rather than this entry.
                        StatusText(
                            AreaFilterNode(desc = "不限", defaultSelect = selected?.getSelectedChild() == null),
                            modifier = Modifier.clickableDebounced(500) {
                                selected?.reset()
                            }
                        )
                    }
                    // Disabled nodes here get enabled = false, so their clicks are dropped before
                    // the debounce check runs.
                    items(nodes) { node ->
                        StatusText(node, Modifier.clickableDebounced(500, enabled = !node.isDisabled) {
                            node.toggleSelection()
                        })
                    }
                    item { }
                }
            }

            LazyColumn(modifier = Modifier
                .weight(0.44f)
                .fillMaxHeight()
                .background(ColorPalette.level3Background)
            ) {
                // The chained lookup yields null if either the first or the second level has no
                // selection, which leaves the third column empty.
                val middle = data.getSelectedChild()?.getSelectedChild()
                val nodes = middle?.children
                if (!nodes.isNullOrEmpty()) {
                    item {
                        // This is the same synthetic entry as in column 2, tied to middle instead.
                        // singleSelect only chooses plain-text or check-icon rendering for it.
                        val unlimited = AreaFilterNode(desc = "不限", defaultSelect = middle?.getSelectedChild() == null)
                        if (singleSelect) {
                            StatusText(unlimited, modifier = Modifier.clickableDebounced(500) {
                                middle?.reset()
                            })
                        } else {
                            StatusIconText(unlimited, modifier = Modifier.clickableDebounced(500) {
                                middle?.reset()
                            })
                        }
                    }
                    items(nodes) { node ->
                        val enabled = !node.isDisabled
                        if (singleSelect) {
                            // single choice: clear the level before selecting this node
                            StatusText(node, Modifier.clickableDebounced(500, enabled = enabled) {
                                middle?.reset()
                                node.toggleSelection()
                            })
                        } else {
                            // In this mode the node is toggled without clearing its siblings
                            // first.
                            StatusIconText(node, Modifier.clickableDebounced(500, enabled = enabled) {
                                node.toggleSelection()
                            })
                        }
                    }
                    item { }
                }
            }
        }

        Row(modifier = Modifier.padding(horizontal = 15.dp, vertical = 12.dp)){
            Text(
                "重置",
                modifier = Modifier
                    .clickableDebounced(500) {
                        // The tree is reset from the root, then confirm gets true. The right
                        // button passes false, and that flag is the only difference the caller
                        // sees.
                        data.reset()
                        confirm(true)
                    }
                    .width(84.dp)
                    .background(ColorPalette.resetBackground, buttonShape)
                    .padding(vertical = 12.dp),
                color = ColorPalette.resetText,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
            // padding(start) comes before background, so the 12 dp gap sits outside the coloured
            // shape. The later vertical padding sits inside it.
            Text(
                "确认",
                modifier = Modifier
                    .clickableDebounced(500) {
                        confirm(false)
                    }
                    .padding(start = 12.dp)
                    .weight(1f)
                    .background(ColorPalette.accent, buttonShape)
                    .padding(vertical = 12.dp),
                color = ColorPalette.level3Background,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center
            )
        }
    }
}

@Composable
private fun StatusText(
    data: AreaFilterNode,
    modifier: Modifier = Modifier
){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .drawBehind {
                // drawBehind comes before padding, so the highlight fills the full 46 dp row. A
                // selected second-level row takes level3Background, the colour of the column to
                // its right.
                if (data.isSelected()) {
                    drawRect(ColorPalette.level3Background)
                }
            }
            .padding(start = 19.dp, end = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // For the text colour, selected takes precedence over disabled, and disabled takes
        // precedence over normal.
        Text(
            text = data.desc,
            color = if (data.isSelected()) ColorPalette.accent else if (data.isDisabled) ColorPalette.textDisabled else ColorPalette.textNormal,
            fontSize = 13.sp,
            fontWeight = if (data.isSelected()) FontWeight.Medium else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun StatusIconText(
    data: AreaFilterNode,
    modifier: Modifier = Modifier
){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .padding(start = 19.dp, end = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // The icon uses the same precedence, so a node that is both selected and disabled shows
        // the selected check.
        val icon = when{
            data.isSelected() -> R.drawable.ic_area_check_selected
            data.isDisabled -> R.drawable.ic_area_check_disabled
            else -> R.drawable.ic_area_check_unselected
        }.run { painterResource(this) }
        Image(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.size(15.dp)
        )
        Text(
            text = data.desc,
            modifier = Modifier.padding(start = 8.dp),
            color = if (data.isSelected()) ColorPalette.accent else if (data.isDisabled) ColorPalette.textDisabled else ColorPalette.textNormal,
            fontSize = 13.sp,
            fontWeight = if (data.isSelected()) FontWeight.Medium else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

@Composable
private fun SubtleStatusText(
    data: AreaFilterNode,
    modifier: Modifier = Modifier
){
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(46.dp)
            .drawBehind {
                // A selected first-level row takes level2Background, the colour of the second
                // column.
                if (data.isSelected()) {
                    drawRect(ColorPalette.level2Background)
                }
            }
            .padding(start = 19.dp, end = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ){
        // This text has no disabled colour, which matches column 1, where the disabled state is
        // never checked.
        Text(
            text = data.desc,
            color = if (data.isSelected()) ColorPalette.accent else ColorPalette.textNormal,
            fontSize = 13.sp,
            fontWeight = if (data.isSelected()) FontWeight.Medium else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

// Click without ripple that ignores clicks arriving within intervalMillis of the last handled one
private fun Modifier.clickableDebounced(
    intervalMillis: Int,
    enabled: Boolean = true,
    onClick: () -> Unit
) = composed {
    // The holder is remembered, so the last click time survives recomposition.
    val lastClickTime = remember { LongArray(1) }
    // Passing null as the indication removes the ripple. The remembered interaction source keeps
    // the same instance across recompositions.
    clickable(
        remember { MutableInteractionSource() },
        null,
        enabled = enabled
    ){
        // Each use of this modifier remembers its own timer, so quick clicks on two different rows
        // are both handled.
        val now = System.currentTimeMillis()
        // lastClickTime starts at 0, so the first click always passes. With 500 ms, clicks at 1000
        // and 1300 ms go like this: the first runs, and the second gives 300, which is not over
        // 500, so it is dropped. A click at 1600 gives 600 and runs. A click exactly 500 ms later
        // is also dropped, because the check is a strict >.
        if (now - lastClickTime[0] > intervalMillis) {
            onClick()
            // The time is stored only for handled clicks, so dropped clicks do not extend the
            // waiting period.
            lastClickTime[0] = now
        }
    }
}
