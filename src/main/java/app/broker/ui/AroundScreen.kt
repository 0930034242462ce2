/*
 * Shows a draggable bottom sheet listing points of interest by category, with locate and navigate
 * buttons riding above it. AroundContent turns the 180 dp list height into two swipe anchors for
 * viewModel.collapseState and shifts its whole column by that state's current offset. Content
 * reads the selected tab, per-tab scroll state and selected row from viewModel.selectedType. Tab
 * taps write the tab index back into that shared state and report it through onTabClick. Row taps
 * report the item, store its position and animate the list to it.
 */
package app.broker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.material.swipeable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.AppShapes
import app.compose.ColorPalette
import app.compose.IconText
import app.compose.ScrollableTabRow
import app.compose.appViewModel
import app.compose.singleClick
import app.compose.tabIndicatorOffset
import app.newhouse.detail.SearchAroundViewModel
import com.prisavex.online.R
import app.compose.shadow
import kotlin.math.roundToInt
import kotlinx.coroutines.launch

@Composable
fun Content(
    viewModel: SearchAroundViewModel,
    itemClick: (PoiTypeState.PoiState) -> Unit,
    onTabClick: (Int) -> Unit = {},
) {
    // tabIndex is delegated to pageState.pageState, so assigning it in a tab click writes the
    // shared state that the indicator below also reads, and every reader recomposes.
    val pageState = viewModel.selectedType
    var tabIndex by pageState.pageState
    // tabIndex must be a valid index into typeItems; AroundContent returns before reaching this
    // when the list is empty.
    val type = viewModel.typeItems[tabIndex]
    // A composition-bound scope is needed because animateScrollToItem suspends and click handlers
    // are not coroutines; leaving the screen cancels any running scroll.
    val scope = rememberCoroutineScope()

    ScrollableTabRow(
        indicator = { tabPositions ->
            Box(Modifier.tabIndicatorOffset(pageState.pageState, tabPositions)) {
                Spacer(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 8.dp)
                        .size(12.dp, 2.dp)
                        .background(ColorPalette.Color1, RoundedCornerShape(1.dp))
                )
            }
        },
    ) {
        viewModel.typeItems.forEachIndexed { idx, name ->
            Text(
                text = name.typeName,
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .singleClick {
                        // The index is stored before the callback, so onTabClick receives the tab
                        // just chosen.
                        tabIndex = idx
                        onTabClick(tabIndex)
                    },
                color = ColorPalette.Color1.takeIf { tabIndex == idx } ?: ColorPalette.Color2,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold.takeIf { tabIndex == idx } ?: FontWeight.Normal,
            )
        }
    }

    Spacer(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp)
            .height(1.dp)
            .background(ColorPalette.Line)
    )

    // This 180 dp height must stay equal to listHeightPx in AroundContent, which is the collapsed
    // anchor distance; if they differ, collapsing hides too much or too little of the sheet.
    LazyColumn(Modifier.height(180.dp), state = pageState.scrollState) {
        itemsIndexed(type.pois) { idx, item ->
            Row(
                modifier = Modifier.singleClick {
                    // The caller is told first, then the position is recorded, then the scroll is
                    // launched without waiting.
                    itemClick(item)
                    pageState.setSelectedIndex(idx)
                    // 选中后把该项滚动到列表顶部
                    scope.launch { pageState.scrollState.animateScrollToItem(idx) }
                },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selection is kept as a position in type.pois rather than as the item, so it
                // marks whichever entry currently sits at that index.
                val isSelected = idx == pageState.getSelectedIndex()
                Text(
                    text = item.poiName,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    color = if (isSelected) ColorPalette.Color1 else ColorPalette.Color2,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // The distance label turns Color1 with its row and otherwise stays Secondary.
                Text(
                    text = item.distDesc,
                    modifier = Modifier.padding(end = 12.dp),
                    color = if (isSelected) ColorPalette.Color1 else ColorPalette.Secondary,
                    fontSize = 11.sp,
                )
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AroundContent(
    viewModel: SearchAroundViewModel = appViewModel(),
    modifier: Modifier = Modifier,
    onLocate: () -> Unit = {},
    onNavigate: () -> Unit = {},
    itemClick: (PoiTypeState.PoiState) -> Unit = { _ -> },
    onTabClick: (Int) -> Unit = {},
) {
    val allItems = viewModel.typeItems

    // Returning here skips the whole sheet and keeps Content from indexing into an empty
    // typeItems.
    if (allItems.isEmpty()) return

    val localDensity = LocalDensity.current
    // Swipe anchors are in pixels, so the list height is converted at the current density; at
    // density 3, 180 dp becomes 540 px.
    val listHeightPx = with(localDensity) { 180.dp.toPx() }
    // 展开时偏移为 0，收起时下移列表高度
    val anchors = mapOf(0f to BottomSheetValue.Expanded, listHeightPx to BottomSheetValue.Collapsed)

    // The offset is read inside the layout lambda, so dragging moves the column without
    // recomposing it. Expanded gives 0; collapsed at density 3 moves everything, buttons included,
    // down 540 px.
    Column(
        modifier = modifier
            .background(Color.Transparent)
            .offset { IntOffset(0, viewModel.collapseState.offset.value.roundToInt()) },
        horizontalAlignment = Alignment.End,
    ) {
        // 顶部操作按钮: 定位 / 导航
        IconText(
            text = "定位",
            style = TextStyle(color = ColorPalette.Color2, fontSize = 10.sp),
            modifier = Modifier
                .padding(top = 4.dp, end = 8.dp)
                .background(ColorPalette.Color3, AppShapes.Capsule)
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .singleClick { onLocate() },
            startIcon = painterResource(R.drawable.ic_locate),
            iconSpacing = 2.dp,
        )
        IconText(
            text = "导航",
            style = TextStyle(color = ColorPalette.Color2, fontSize = 10.sp),
            modifier = Modifier
                .padding(top = 10.dp, end = 8.dp)
                .background(ColorPalette.Color3, AppShapes.Capsule)
                .padding(horizontal = 12.dp, vertical = 6.dp)
                .singleClick { onNavigate() },
            startIcon = painterResource(R.drawable.ic_navigate),
            iconSpacing = 2.dp,
        )

        // Only this box takes drags, but its state drives the outer column's offset. A null
        // resistance gives no give when dragging past the two anchors.
        Box(
            Modifier.swipeable(
                state = viewModel.collapseState,
                anchors = anchors,
                orientation = Orientation.Vertical,
                enabled = true,
                resistance = null,
            )
        ) {
            // Drawn first and sized to the box, the shadow sits behind the card.
            SheetBackground(Modifier.matchParentSize())
            Column(
                Modifier
                    .padding(top = 10.dp)
                    .padding(horizontal = 8.dp)
                    .background(ColorPalette.Color3, RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
                    .clip(RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp))
            ) {
                // 拖动把手
                Spacer(
                    Modifier
                        .align(Alignment.CenterHorizontally)
                        .padding(top = 8.dp, bottom = 12.dp)
                        .size(32.dp, 4.dp)
                        .background(ColorPalette.Handle, AppShapes.Bar)
                )

                // Tabs and list go between the drag handle and the footnote.
                Content(viewModel, itemClick, onTabClick)

                // 底部说明
                Text(
                    text = "* 步行时间由直线距离计算得出，仅供参考",
                    modifier = Modifier
                        .padding(top = 24.dp, bottom = 38.dp)
                        .align(Alignment.CenterHorizontally),
                    color = ColorPalette.Hint,
                    fontSize = 10.sp,
                )
            }
        }
    }
}

/**
 * The shadow behind the around sheet's card.
 */
@Composable
private fun SheetBackground(modifier: Modifier = Modifier) {
    // The top and side padding match the card column's 10 dp and 8 dp insets, so the shadow lines
    // up with the card's edges.
    Spacer(modifier.padding(top = 10.dp, start = 8.dp, end = 8.dp).shadow(Color(0x0D000000), blurRadius = 8.dp))
}
