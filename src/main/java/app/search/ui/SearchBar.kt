package app.search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.LocalActivity
import com.prisavex.online.data.activity.SearchArgs
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.activity.SearchPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import navigation.Navigator

/**
 * The search header of the list pages: a back button and a search box showing [keyword] (a
 * String, AnnotatedString or SearchBean; the search hint of [houseType] when empty). Tapping the
 * box opens the SearchPage on the tab of [houseType]; the SearchBean chosen there goes to
 * [onSearch]. When [editable] and a keyword is shown, the clear button calls [onSearch] with null.
 */
@Composable
fun SearchBar(
    houseType: HouseTypeEnum,
    keyword: State<Any?>,
    onSearch: (SearchBean?) -> Unit,
    modifier: Modifier = Modifier,
    editable: Boolean = true,
) {
    val searchEnum = SearchEnum.nameOf(houseType.name)
    val text = when (val value = keyword.value) {
        is SearchBean -> value.fmtContent
        is AnnotatedString -> value.text
        else -> value?.toString().orEmpty()
    }
    val activity = LocalActivity.current
    Row(
        modifier.fillMaxWidth().statusBarsPadding().height(52.dp).padding(end = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Filled.ArrowBack, "返回",
            Modifier.size(44.dp).clickable { activity?.onBackPressedDispatcher?.onBackPressed() }.padding(10.dp),
            tint = ColorPalette.textPrimary
        )
        Row(
            Modifier.weight(1f).height(36.dp)
                .background(ColorPalette.white, RoundedCornerShape(18.dp))
                .clickable {
                    Navigator.navigate(SearchPage::class, SearchArgs(text.ifEmpty { null }, searchEnum))
                        .onResult { bean: SearchBean? -> if (bean != null) onSearch(bean) }
                }
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Filled.Search, null, Modifier.size(18.dp), tint = ColorPalette.textSecondary)
            Text(
                text.ifEmpty { searchEnum.hint },
                Modifier.weight(1f).padding(start = 6.dp),
                color = if (text.isEmpty()) ColorPalette.textSecondary else ColorPalette.textPrimary,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            if (editable && text.isNotEmpty()) {
                Icon(
                    Icons.Filled.Close, "清除",
                    Modifier.size(24.dp).clickable { onSearch(null) }.padding(4.dp),
                    tint = ColorPalette.textSecondary
                )
            }
        }
    }
}
