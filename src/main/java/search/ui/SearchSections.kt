package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.singleClick
import app.util.formatNumber
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.main.NearSearchBean
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.main.SearchFilterBean
import com.prisavex.online.data.bean.main.search.HotItemBean
import com.prisavex.online.data.bean.main.search.SearchHotRecommendResponse
import navigation.Navigator

/**
 * The sections of a search tab under its field: history, nearby, filter suggestions and the hot
 * cards. Each draws nothing when it has nothing to show.
 */

@Composable
private fun SectionTitle(title: String, modifier: Modifier = Modifier, action: @Composable () -> Unit = {}) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = ColorPalette.color3,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        action()
    }
}

/**
 * One tag per entry, in list order; a tap passes the entry back.
 */
@Composable
private fun <T> TagFlow(items: List<T>, text: (T) -> String, onItemClick: (T) -> Unit) {
    FlowRow(mainAxisSpacing = 10.dp, crossAxisSpacing = 10.dp) {
        items.forEach { item ->
            Text(
                text = text(item),
                color = ColorPalette.color3,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier
                    .background(ColorPalette.color29, RoundedCornerShape(4.dp))
                    .singleClick { onItemClick(item) }
                    .padding(horizontal = 10.dp, vertical = 6.dp)
            )
        }
    }
}

/**
 * The search history with its clear action; the modifier applies even when the list is empty.
 */
@Composable
fun historySection(
    historyList: List<SearchBean>,
    onClear: () -> Unit,
    onItemClick: (SearchBean) -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier) {
        if (historyList.isEmpty()) return@Column
        SectionTitle("历史搜索") {
            Text(
                text = "清除",
                color = ColorPalette.color12,
                fontSize = 13.sp,
                modifier = Modifier.singleClick(onClick = onClear)
            )
        }
        TagFlow(historyList, { it.fmtContent }, onItemClick)
    }
}

/**
 * Nearby suggestions under the bean's own title; hidden while the bean has no values.
 */
@Composable
fun nearSection(nearSearch: NearSearchBean?, onItemClick: (SearchBean) -> Unit) {
    val list = nearSearch?.value
    if (nearSearch == null || list.isNullOrEmpty()) return
    SectionTitle(nearSearch.title)
    TagFlow(list, { it.fmtContent }, onItemClick)
}

/**
 * Filter suggestions shown by their desc.
 */
@Composable
fun filterSection(filterState: List<SearchFilterBean>, onItemClick: (SearchFilterBean) -> Unit) {
    if (filterState.isEmpty()) return
    SectionTitle("推荐筛选")
    TagFlow(filterState, { it.desc }, onItemClick)
}

/**
 * The hot gardens and hot rooms cards side by side in a pager; [pageIndex] keeps the page shown
 * across recompositions. Nothing is drawn before the response arrives.
 */
@Composable
fun HotRecommendScreen(
    pageIndex: MutableState<Int>,
    response: SearchHotRecommendResponse?,
    onRefresh: () -> Unit
) {
    response ?: return
    val cards = listOfNotNull(
        response.hotGardens?.let { HotSearchSection(it, onRefresh) },
        response.hotRooms?.let { HotSearchSectionVariant(it, onRefresh) }
    )
    if (cards.isEmpty()) return
    val state = rememberPagerState(initialPage = pageIndex.value.coerceIn(0, cards.size - 1)) { cards.size }
    LaunchedEffect(state) {
        snapshotFlow { state.currentPage }.collect { pageIndex.value = it }
    }
    HorizontalPager(
        state = state,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 20.dp, bottom = 20.dp),
        contentPadding = PaddingValues(end = 30.dp),
        pageSpacing = 10.dp,
        verticalAlignment = Alignment.Top
    ) { page ->
        cards[page].render()
    }
}

/**
 * One ranked row of a hot card: rank, title, area line and price.
 */
@Composable
private fun HotItemRow(index: Int, item: HotItemBean, priceUnit: String, modifier: Modifier, onClick: () -> Unit) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .singleClick(onClick = onClick)
            .padding(horizontal = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The first three ranks are highlighted.
        Text(
            text = "${index + 1}",
            color = if (index < 3) ColorPalette.color47 else ColorPalette.color12,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.width(22.dp)
        )
        Column(Modifier.weight(1f)) {
            Text(
                text = item.title,
                color = ColorPalette.color3,
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            val area = listOfNotNull(item.regionName, item.businessName, item.subwayDesc)
                .filter { it.isNotBlank() }
                .joinToString(" ")
            if (area.isNotBlank()) {
                Text(
                    text = area,
                    color = ColorPalette.color12,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.padding(top = 4.dp)
                )
            }
        }
        Text(
            text = item.price.formatNumber(suffix = priceUnit),
            color = ColorPalette.color45,
            fontSize = 13.sp,
            modifier = Modifier.padding(start = 8.dp)
        )
    }
}

/**
 * A hot garden row; a tap opens the garden detail. [onRefresh] is the card's reload, passed to
 * every row by its section; a row does not need it to open the detail.
 */
@Composable
fun HotRentGardenItem(index: Int, item: HotItemBean, modifier: Modifier = Modifier, onRefresh: () -> Unit) {
    HotItemRow(index, item, "元/㎡", modifier) {
        Navigator.navigate(GardenDetailPage::class, GardenDetailArgs(item.id))
    }
}

/**
 * A hot rent row; a tap opens the house detail for the item's bizType. [onRefresh] as above.
 */
@Composable
fun HotRentRoomItem(index: Int, item: HotItemBean, modifier: Modifier = Modifier, onRefresh: () -> Unit) {
    HotItemRow(index, item, "元/月", modifier) {
        Navigator.navResidenceDetail(ResidenceDetailArgs(bizType = item.bizType, id = item.id))
    }
}
