/*
 * Draws the label for a house-type tab from how far that tab is selected. The shared
 * menuItemContent lambda ignores the item index and passes the item and its offset state to
 * showHouseTypeLabel.
 */
package app.home

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.lerpTo
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * 首页菜单项的 Composable 内容
 */
object HomeMenuComposables {

    val menuItemContent: @Composable (Int, HouseTypeEnum, State<Float>) -> Unit =
        { _, item, offsetState ->
            showHouseTypeLabel(item, offsetState)
        }
}

/**
 * House-type tab label: colour and size follow how far the tab is selected (0 to 1).
 */
@Composable
fun showHouseTypeLabel(item: HouseTypeEnum, offsetState: State<Float>) {
    // Reading the State value inside the composable makes the label recompose whenever the offset
    // changes.
    val fraction = offsetState.value
    Text(
        item.title,
        Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        color = ColorPalette.textSecondary.lerpTo(ColorPalette.textPrimary, fraction),
        fontSize = 15f.lerpTo(17f, fraction).sp,
        fontWeight = if (fraction > 0.5f) FontWeight.Bold else FontWeight.Normal,
    )
}
