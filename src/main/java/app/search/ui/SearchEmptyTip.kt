package app.search.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import app.compose.Text
import com.prisavex.online.R

@Composable
fun emptySearchTip() {
    // This is the project's own Text from app.compose, not the material one; its box takes the
    // rounded background.
    Text(
        "未找到相关结果，为你推荐",
        style = TextStyle(color = ColorPalette.color13, fontSize = 14.sp),
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp)
            .background(colorResource(id = R.color.bg_color), RoundedCornerShape(5.dp))
    )
}
