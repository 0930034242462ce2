/*
 * Builds a scrollable gallery screen in which a title and a horizontal tab row sit above a
 * vertical column of picture groups, one group per ImageTypeBean. Tabs and scrolling are kept in
 * step in both directions. Each group's content writes its y position into tabPositions once it is
 * laid out. A tab click stores the index and animates the scroll to that position. The selected
 * tab is then recomputed from the scroll value against those positions. Picture tiles and tab
 * labels both ignore a repeat click that comes within 500 ms.
 */
package album

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.ImageTypeBean
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import kotlinx.coroutines.launch
import app.util.applyImageSize
import app.compose.loadImage
import app.compose.showIconImage
import app.compose.ColorPalette
import app.compose.LabelShape
import app.compose.ImageShape
import app.compose.VrIcon
import app.compose.TabRow as CustomTabRow
import app.compose.tabIndicatorOffset
import app.compose.TabPosition
import app.compose.SectionTitle
import app.compose.VerticalGrid
import app.res.ids.IconIds
import ui.base.PlaceholderRes

@Composable
fun PictureItem(
    modifier: Modifier = Modifier,
    data: PicturesBean,
    onClick: (PicturesBean) -> Unit = { },
) {
    // 无水波纹点击，500ms 内的重复点击被忽略
    val clickableModifier = modifier
        .clip(ImageShape)
        .aspectRatio(1.31f)
        .composed {
            // The click time is remembered per tile, so each tile throttles on its own; it starts
            // at 0, so the first click always passes.
            var lastClickTime by remember { mutableStateOf(0L) }
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
            ) {
                val now = System.currentTimeMillis()
                if (now - lastClickTime > 500) {
                    onClick(data)
                    lastClickTime = now
                }
            }
        }

    Box(
        modifier = clickableModifier
    ) {
        // The URL is adapted through applyImageSize with the SZ_F400_300 size before loading;
        // video items get the video placeholder while loading.
        val imagePath = data.url.applyImageSize(ImgSizeEnum.SZ_F400_300.size)
        val placeholder = if (data.isVideo) PlaceholderRes.videoPlaceholder else PlaceholderRes.imagePlaceholder
        loadImage(
            modifier = Modifier.align(Alignment.Center).fillMaxSize(),
            model = imagePath,
            placeholder = painterResource(placeholder),
        )
        // Video and VR icons are both centred at 30dp, so an item flagged as both draws the two
        // icons on top of each other.
        if (data.isVideo) {
            if (!data.videoTypeDesc.isNullOrBlank()) {
                Text(
                    text = data.videoTypeDesc ?: "",
                    modifier = Modifier
                        .padding(4.dp)
                        .background(ColorPalette.black.copy(alpha = 0.7f), LabelShape)
                        .padding(horizontal = 4.dp, vertical = 2.dp)
                        .align(Alignment.BottomStart),
                    color = ColorPalette.white,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
            showIconImage(
                id = IconIds.videoPlay,
                modifier = Modifier.size(30.dp).align(Alignment.Center),
            )
        }
        if (data.isVr) {
            VrIcon(
                modifier = Modifier.align(Alignment.Center).size(30.dp)
            )
        }
    }
}

@Composable
fun GalleryListScreen(
    modifier: Modifier = Modifier,
    title: String,
    data: List<ImageTypeBean>,
    onClick: (PicturesBean) -> Unit = { _ -> },
) {
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    // 各分组内容在滚动区域中的纵向位置
    val tabPositions = remember { ArrayList<Float>() }
    val tabIndex = remember { mutableStateOf(0) }

    // 最大滚动距离到不了当前 Tab 的位置时保持当前 Tab，否则按滚动位置计算选中的 Tab
    val selectedTabIndex = remember(scrollState.value) {
        derivedStateOf {
            if (scrollState.maxValue <= tabPositions.getOrElse(tabIndex.value) { 0f }) {
                tabIndex.value
            } else {
                tabPositions.indexOfFirst { it > scrollState.value }
                    .let { if (it == -1) tabPositions.lastIndex else it - 1 }.coerceAtLeast(0)
            }
        }
    }
    Column(
        modifier = modifier.background(ColorPalette.white).fillMaxSize()
    ) {
        SectionTitle(title)

        // Tab 行
        CustomTabRow(
            selectedTabIndex,
            edgePadding = 10.dp,
            indicator = { positions ->
                TabIndicator(selectedTabIndex, positions)
            },
            divider = { },
        ) {
            // The selected index is passed as a lambda, so each label reads the current value when
            // it composes.
            TabRow(
                data = data,
                tabIndex = { selectedTabIndex.value },
                tabClick = { index ->
                    scope.launch {
                        // The index is stored before scrolling so the first branch above can hold
                        // the clicked tab. If a group has no recorded position, the scroll goes to
                        // the top.
                        tabIndex.value = index
                        scrollState.animateScrollTo((tabPositions.getOrNull(index) ?: 0f).toInt())
                    }
                },
            )
        }

        Column(
            modifier = Modifier
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp)
        ) {
            // The modifier is applied to the whole TabContent Column, so the recorded y is the top
            // of each group's header. The list is padded with zeros, so any group can report its
            // position first.
            data.forEachIndexed { index, bean ->
                TabContent(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        while (tabPositions.size <= index) tabPositions.add(0f)
                        tabPositions[index] = coordinates.positionInParent().y
                    },
                    data = bean,
                    onClick = { onClick(it) },
                )
            }
        }
    }
}

// 顶部 Tab 指示器
@Composable
fun TabIndicator(
    tabIndexState: State<Int>,
    tabPositions: List<TabPosition>,
) {
    // Nothing is drawn until the tab row has measured its tabs.
    if (tabPositions.isEmpty()) {
        return
    }
    // Both gradient stops are the same colour, so the bar renders as a solid colour.
    val gradientColors = listOf(Color(0xFF00B3FF), Color(0xFF00B3FF))
    Box(
        modifier = Modifier.tabIndicatorOffset(tabIndexState, tabPositions)
    ) {
        // 画一个小方块
        Spacer(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(top = 2.dp, bottom = 6.dp)
                .size(12.dp, 2.dp)
                .background(Brush.horizontalGradient(gradientColors), RoundedCornerShape(1.dp))
        )
    }
}

/**
 * One Text is emitted per group straight into the caller's tab row; the expression body returns
 * the Unit from forEachIndexed.
 */
@Composable
fun TabRow(
    data: List<ImageTypeBean>,
    tabIndex: () -> Int,
    tabClick: (Int) -> Unit,
) = data.forEachIndexed { index, value ->
    val textColor by animateColorAsState(ColorPalette.black.takeIf { tabIndex() == index } ?: ColorPalette.textGray)
    val fontWeight = FontWeight.Bold.takeIf { tabIndex() == index } ?: FontWeight.Normal
    // For example, tabText "Beach" with 12 items in tabList gives the label "Beach(12)".
    val textTitle = value.tabText + "(" + value.tabList.size + ")"
    // Tab 文字
    Text(
        text = textTitle,
        modifier = Modifier
            .padding(vertical = 12.dp)
            .composed {
                // 无水波纹点击，500ms 内的重复点击被忽略
                var lastClickTime by remember { mutableStateOf(0L) }
                // The label click uses the same 500 ms throttle as PictureItem, kept separately
                // for each label; an accepted click only reports the index upward.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    val now = System.currentTimeMillis()
                    if (now - lastClickTime > 500) {
                        tabClick(index)
                        lastClickTime = now
                    }
                }
            },
        color = textColor,
        fontSize = 14f.sp,
        fontWeight = fontWeight,
    )
}

@Composable
fun TabContent(
    modifier: Modifier = Modifier,
    data: ImageTypeBean,
    onClick: (PicturesBean) -> Unit = { _ -> },
) {
    // A group is its tabText header followed by a VerticalGrid of PictureItem tiles. Clicks on a
    // tile are passed up unchanged to the screen's onClick.
    Column(
        modifier = modifier
    ) {
        Text(
            text = data.tabText,
            modifier = Modifier.padding(top = 8.dp, bottom = 12.dp),
            fontSize = 13.sp,
        )

        VerticalGrid(
            3,
            data.tabList,
            Modifier.padding(bottom = 24.dp),
            8.dp,
            8.dp,
        ) { _, item ->
            PictureItem(
                modifier = Modifier.fillMaxWidth(),
                data = item,
                onClick = { onClick(it) },
            )
        }
    }
}
