/*
 * Draws one grid cell for a furniture type: its icon above its description, both tinted by the
 * selection flag and centred in the enclosing box.
 */
package residence.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette

object GridItemContent{

    @Composable
    fun BoxScope.ItemContent(item: Pair<FurnitureType, Boolean>){
        // The Boolean picks the tint: true gives color4 and false gives color10, shared by icon
        // and text.
        val color = if (item.second) ColorPalette.color4 else ColorPalette.color10
        // The 20 dp bottom padding is centred along with the column, so the visible content sits
        // about 10 dp above the box centre.
        Column(
            modifier = Modifier
                .align(Alignment.Center)
                .padding(bottom = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ){
            Icon(
                painter = painterResource(item.first.iconId),
                contentDescription = null,
                tint = color,
            )
            Text(
                modifier = Modifier.padding(top = 4.dp),
                text = item.first.desc,
                color = color,
                fontSize = 11.sp,
            )
        }
    }

}
