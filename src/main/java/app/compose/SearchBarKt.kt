/*
 * A bottom-sheet search dialog: when dialogShow is true, SearchSuggestions shows a search field
 * above a scrollable list of the data entries that contain the typed text, with the match
 * highlighted. The typed text is a remembered state created here and handed to SearchTextField,
 * which edits and clears it. The cancel label and any row tap both close the dialog by writing
 * false to dialogShow. A tap first stores the entry's index in the full data list into
 * defaultIndex and then reports it through onSelect.
 */
package app.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.R

/**
 * Lays out a rounded search box that takes all width left over beside a cancel label. It reads and
 * writes the caller's text and active states directly rather than returning values.
 */
@Composable
private fun SearchTextField(
    hint: String = "",
    text: MutableState<String>,
    active: MutableState<Boolean>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .padding(end = 15.dp)
                .background(
                    color = ColorPalette.getSearchBackground(),
                    shape = RoundedCornerShape(5.dp)
                )
                .padding(12.dp)
                .weight(1f)
        ) {
            Image(
                painter = painterResource(R.drawable.ic_search),
                contentDescription = null,
                modifier = Modifier.size(15.dp)
            )
            // The decorationBox draws the hint only while the text is empty, and draws
            // innerTextField after it so the typed text sits on top.
            BasicTextField(
                value = text.value,
                onValueChange = {
                    text.value = it
                },
                textStyle = TextStyle(
                    color = ColorPalette.getColor2(),
                    fontSize = 14.sp
                ),
                maxLines = 1,
                modifier = Modifier
                    .padding(start = 4.dp)
                    .weight(1f)
                    .background(
                        color = ColorPalette.getSearchBackground(),
                        shape = RoundedCornerShape(5.dp)
                    )
                    .fillMaxWidth(),
                decorationBox = { innerTextField ->
                    if (text.value.isEmpty()) Text(
                        text = hint,
                        style = TextStyle(
                            color = ColorPalette.getColor10(),
                            fontSize = 12.sp
                        )
                    )
                    innerTextField()
                }
            )
            // The clear icon shows only when there is text. Clicking it sets the text to "", which
            // hides the icon again and brings the hint back.
            if (text.value.isNotEmpty()) Image(
                painter = painterResource(R.drawable.ic_clear),
                contentDescription = null,
                modifier = Modifier.size(19.dp).singleClick {
                    text.value = ""
                }
            )
        }
        // Writes false to active. SearchSuggestions passes dialogShow here, so this closes the
        // whole dialog.
        Text(
            "取消",
            modifier = Modifier.singleClick { active.value = false },
            color = ColorPalette.getColor2(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

@Composable
fun SearchSuggestions(
    hint: String = "",
    dialogShow: MutableState<Boolean>,
    data: List<String>,
    defaultIndex: MutableState<Int>,
    onSelect: (Int) -> Unit = {},
) {
    // This return comes before remember, so while the dialog is hidden the typed text is dropped
    // and starts empty again on the next open.
    if (!dialogShow.value) return
   // A negative defaultIndex means nothing is selected. Any other value must be a valid index into
   // data, or the lookup throws. Rows are matched by string, so with data ["a","b","a"] and index
   // 2 both "a" rows get the selected style.
   val selectedItem = if (defaultIndex.value < 0) "" else data[defaultIndex.value]
    val selectedStyle = TextStyle(color = ColorPalette.getColor68(), fontSize = 15.sp, fontWeight = FontWeight.Medium)
    val normalStyle = TextStyle(color = ColorPalette.getColor2(), fontSize = 15.sp, fontWeight = FontWeight.Normal)
    val text = remember { mutableStateOf("") }
    // Dismissing the bottom dialog by its own means also clears dialogShow.
    showBottomDialog({ dialogShow.value = false }) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = ColorPalette.getColor90(),
                    shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp)
                )
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
        ) {
            SearchTextField(hint, text, dialogShow)
            Row(
                modifier = Modifier
                    .height(345.dp)
                    .customShadow(radius = 13.dp)
            ) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxHeight()
                        .background(ColorPalette.getColor90())
                ) {
                    // only entries that contain the typed text are listed
                    val currentList = data.filter { it.contains(text.value) }
                    // With empty typed text every entry is listed, since contains("") is true. i
                    // counts positions in the filtered list and is used only to decide on the
                    // divider.
                    itemsIndexed(currentList) { i, it ->
                        if (i != 0) {
                            // Draws a thin divider above every row except the first.
                            Spacer(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(0.5.dp)
                                    .background(ColorPalette.getColor24())
                            )
                        }
                        val style = if (it == selectedItem) selectedStyle else normalStyle
                        Text(
                            text = it.buildHighlightedString(text.value),
                            style = style,
                            fontSize = 15.sp,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            modifier = Modifier
                                .fillMaxWidth()
                                .singleClick {
                                    // Maps the tapped entry back to its position in the unfiltered
                                    // data. With data ["a","b"] and filter "b", the single row
                                    // gives 1. With duplicate strings this gives the first
                                    // occurrence.
                                    val indexOf = data.indexOf(it)
                                    defaultIndex.value = indexOf
                                    // The state is updated before onSelect runs, so the callback
                                    // already sees the new index and a closed dialog.
                                    dialogShow.value = false
                                    onSelect(indexOf)
                                }
                                .padding(vertical = 12.dp)
                        )
                    }
                }
            }
        }
    }

}
