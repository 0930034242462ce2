package app.search.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import compose.Text
import resources.R

@Composable
fun emptySearchTip() {
    // This is the project's own Text from compose, not the material one.
    Text(
        "未找到相关结果，为你推荐",
        style = TextStyle(color = ColorPalette.color13, fontSize = 14.sp),
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp),
        color = colorResource(id = R.color.bg_color),
        cornerRadius = 5.dp
    )
}
