/*
 * Draws a vertically scrollable list of sort choices for a FilterSingleSelectData. A synthetic
 * default entry comes first, followed by one row for each entry in data.options. Tapping a row
 * selects that option in data and then calls confirm. Each row keeps its own debounce timer, and
 * the check mark and bold text follow option.isSelected().
 */
package app.filter

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import com.prisavex.online.R
import filter.FilterOption
import filter.FilterSingleSelectData

@Composable
fun SortSheet(data: FilterSingleSelectData,confirm:()->Unit,modifier:Modifier = Modifier) {
    Column (modifier = modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
        // The default entry is built anew on each composition and is not part of data.options. It
        // is marked selected only when data.getSelectedOption() returns null.
        val defaultOption = FilterOption(desc = "默认排序", defaultSelect = data.getSelectedOption() == null)
        SortItem(data = data,option = defaultOption,confirm)
        data.options.forEach {
            SortItem(data = data,option = it, confirm)
        }
    }
}

@Composable
fun SortItem(data: FilterSingleSelectData,option: FilterOption,confirm:()->Unit,modifier: Modifier = Modifier) {
    // composed gives every row its own remembered lastClickTime, so the debounce window applies
    // per row.
    Row (modifier = modifier.composed {
        var lastClickTime by remember { mutableStateOf(0L) }
        // With indication set to null, the row shows no ripple on press.
        clickable (indication = null,
            interactionSource = remember { MutableInteractionSource() },
            onClick = {
                // Ignore clicks that come within 500 ms of the last accepted one
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime > 500)
                {
                    // The option is selected before confirm runs, so confirm already sees the new
                    // selection.
                    data.selectOption(option)
                    confirm();
                    // The time is stored only for accepted taps, so dropped taps do not push the
                    // window forward.
                    lastClickTime = currentTime;
                }
            },
            enabled = true
        )
    }.fillMaxWidth().height(42.dp).padding(horizontal = 19.dp),horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
        // weight(1f) lets the label fill the width left over, so the check icon stays at the end.
        // Long labels stay on one line and end in an ellipsis.
        Text(text = option.desc,
            modifier = Modifier.weight(1f) ,
            color = if (option.isSelected()) ColorPalette.getColor68() else ColorPalette.getColor2(),
            fontSize = 13.sp,
            fontWeight = if (option.isSelected()) FontWeight.SemiBold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1)
        // Only the selected row shows the 15 dp check icon.
        if (option.isSelected()){
            Image(painter = painterResource(id = R.drawable.newhouse_ic_selected), contentDescription = null, modifier = Modifier.size(15.dp))
        }
    }
}
