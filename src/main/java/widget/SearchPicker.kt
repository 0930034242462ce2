package widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.compose.ColorPalette

/**
 * A picker dialog over [items], shown while [visible] is true: a search field ([hint]) narrows the
 * list, the item at [selectedIndex] is marked, and picking one closes the dialog and hands its
 * index in [items] to [onSelected]. A tap outside closes it without a pick.
 */
@Composable
fun SearchPicker(
    hint: String,
    visible: MutableState<Boolean>,
    items: List<String>,
    selectedIndex: Int,
    onSelected: (Int) -> Unit,
) {
    if (!visible.value) return
    var keyword by remember { mutableStateOf("") }
    Dialog(onDismissRequest = { visible.value = false }) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(ColorPalette.White, RoundedCornerShape(12.dp))
                .padding(15.dp)
        ) {
            BasicTextField(
                value = keyword,
                onValueChange = { keyword = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.Background, RoundedCornerShape(5.dp))
                    .padding(12.dp),
                singleLine = true,
                textStyle = TextStyle(color = ColorPalette.TextPrimary, fontSize = 14.sp),
                decorationBox = { inner ->
                    Box {
                        if (keyword.isEmpty()) Text(hint, color = ColorPalette.TextHint, fontSize = 14.sp)
                        inner()
                    }
                }
            )
            val shown = items.withIndex().filter { it.value.contains(keyword.trim(), ignoreCase = true) }
            LazyColumn(Modifier.heightIn(max = 320.dp).padding(top = 8.dp)) {
                items(shown) { (index, name) ->
                    Text(
                        text = name,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                visible.value = false
                                onSelected(index)
                            }
                            .padding(vertical = 14.dp),
                        color = if (index == selectedIndex) ColorPalette.Primary else ColorPalette.TextPrimary,
                        fontSize = 15.sp,
                        fontWeight = if (index == selectedIndex) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
            if (shown.isEmpty()) {
                Text("无匹配结果", Modifier.align(Alignment.CenterHorizontally).padding(16.dp), color = ColorPalette.TextHint, fontSize = 13.sp)
            }
        }
    }
}
