/*
 * Shows a horizontally paged gallery of pictures and videos, or a placeholder image when the list
 * is null or empty. Each page's content is built once into a Renderer, cached by page index, and
 * rendered on every recomposition. When the pictures span more than one PictureTypeEnum, a tab row
 * follows the type of the current page, and tapping a tab animates the pager to the first picture
 * of that type. A page counter sits at the bottom right; for two house types it also forwards taps
 * to onClick. Every click handler drops taps that come within 500 ms of the previous accepted one.
 */
package app.broker.action

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.prisavex.online.data.bean.PicturesBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import app.compose.ColorPalette
import app.compose.Renderer
import app.compose.ScrollableTabRow
import app.compose.TabPosition
import app.compose.loadImage
import app.compose.tabIndicatorOffset
import ad.compose.VideoPlayer
import com.prisavex.online.R
import app.compose.showIconImage
import androidx.compose.ui.layout.ContentScale
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun DetailPicture(
    pictures: List<PicturesBean>?,
    bizType: HouseTypeEnum,
    onClick: (() -> Unit)? = null,
    onItemClick: (Int, PicturesBean) -> Unit,
    isPaused: () -> Boolean = { false },
    onVideoId: (String) -> Unit = {}
) {
    // Null and empty lists both fall here, so the pager below always has at least one page and
    // indexing pictures by page is in range.
    if (pictures.isNullOrEmpty()) {
        showIconImage(R.drawable.placeholder_image, Modifier.fillMaxWidth(), ContentScale.Crop)
    } else {
        // One mute flag is held outside the pager and shared by every video page, so muting one
        // video also applies to the others and the setting survives paging.
        var isMute by remember { mutableStateOf(true) }
        // groupBy keeps the order in which each type first appears, so tabs follow list order. For
        // example, [IMAGE, VIDEO, IMAGE] gives the groups IMAGE then VIDEO.
        val pictureGroup = remember(pictures) {
            pictures.groupBy { it.pictureTypeEnum }
        }
        // A type's position in this list is its tab index, because it comes from the same keys the
        // tab row iterates below.
        val allType = remember(pictureGroup) { pictureGroup.keys.toList() }
        // The cache is cleared only when pictures changes, so a page's renderer, and any
        // VideoPlayer it owns, is made once and reused when the page recomposes.
        val pageRender = remember(pictures) { mutableMapOf<Int, Renderer>() }
        val lifecycleOwner = LocalLifecycleOwner.current
        Box(modifier = Modifier.fillMaxWidth()) {
            val pagerState = rememberPagerState()
            HorizontalPager(
                count = pictures.size,
                modifier = Modifier.fillMaxWidth(),
                state = pagerState
            ) { current ->
                val pictureItem = pictures[current]
                // composed gives each page its own lastClickTime and interaction source, so the
                // 500 ms window is counted per page.
                val modifier = Modifier.composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    val interactionSource = remember { MutableInteractionSource() }
                    clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        enabled = true,
                        onClick = {
                            // ignore clicks within 500 ms of the previous one
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                onItemClick(current, pictureItem)
                                lastClickTime = currentTimeMillis
                            }
                        }
                    )
                }
                Box(modifier = modifier) {
                    // getOrPut builds the renderer only the first time a page index is composed.
                    // Later compositions reuse it, keeping the lambdas and player captured then.
                    val pageRenderer = pageRender.getOrPut(current) {
                        when (pictureItem.pictureTypeEnum) {
                            PictureTypeEnum.VIDEO -> {
                                // Mute is passed as a reader lambda and a setter, so the cached
                                // renderer always sees the current shared flag and can change it.
                                VideoSubPager(
                                    pagerState = pagerState,
                                    picturesBean = pictureItem,
                                    isMute = { isMute },
                                    position = current,
                                    player = VideoPlayer(lifecycleOwner, pictureItem.videoUrl),
                                    isPause = isPaused,
                                    muteChange = { isMute = it },
                                    onEvent = { onVideoId(pictureItem.videoId) }
                                )
                            }
                            // VR pages and all other types use different item renderers; only
                            // VIDEO gets a player.
                            PictureTypeEnum.VR -> {
                                PictureItem2(pictureItem)
                            }
                            else -> {
                                PictureItem(pictureItem)
                            }
                        }
                    }
                    pageRenderer.render()
                }
            }
            // Reading currentPage here makes the counter text recompose on each page change.
            val currentPage = pagerState.currentPage
            // With a single type there is nothing to switch between, so no tab row is shown.
            if (allType.size > 1) {
                val scope = rememberCoroutineScope()
                // derivedStateOf only signals a change when the page's type changes. For pages
                // [IMAGE, IMAGE, VIDEO], moving from page 0 to page 1 leaves currentTab as IMAGE
                // and does not trigger a recomposition.
                val currentTab by remember(pictures) {
                    derivedStateOf {
                        pictures[pagerState.currentPage].pictureTypeEnum
                    }
                }
                // This holds a State rather than an Int, so TabIndicator reads the index itself.
                // For example, allType [VIDEO, IMAGE] with the current page an IMAGE gives 1.
                val selectedIndex = remember(allType, pictures) {
                    derivedStateOf {
                        allType.indexOf(currentTab)
                    }
                }
                ScrollableTabRow(
                    Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 12.dp, bottom = 50.dp)
                        .height(21.dp)
                        .background(ColorPalette.getMaskColor().copy(alpha = 0.3f), RoundedCornerShape(11.dp)),
                    true,
                    { TabIndicator(selectedIndex, it) }
                ) {
                    // Map iteration order matches allType, so the tab drawn i-th is the one
                    // selectedIndex points to.
                    for ((type, typePictures) in pictureGroup) {
                        // The tab for the current type is disabled, so tapping it does nothing.
                        val enabled = currentTab != type
                        Box(
                            modifier = Modifier
                                .fillMaxHeight()
                                .composed {
                                    var lastClickTime by remember { mutableStateOf(0L) }
                                    val interactionSource = remember { MutableInteractionSource() }
                                    clickable(
                                        interactionSource = interactionSource,
                                        indication = null,
                                        enabled = enabled,
                                        onClick = {
                                            // ignore clicks within 500 ms of the previous one
                                            val currentTimeMillis = System.currentTimeMillis()
                                            if (currentTimeMillis - lastClickTime > 500) {
                                                // animateScrollToPage suspends, so it runs in the
                                                // composition's coroutine scope instead of the click
                                                // callback.
                                                scope.launch {
                                                    // The first picture of the group is its earliest
                                                    // page. For the list [VIDEO, IMAGE, IMAGE, VR],
                                                    // tapping the VR tab scrolls to index 3.
                                                    pagerState.animateScrollToPage(pictures.indexOf(typePictures.first()))
                                                }
                                                lastClickTime = currentTimeMillis
                                            }
                                        }
                                    )
                                }
                                .padding(horizontal = 12.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = type.typeDesc,
                                color = ColorPalette.getColor90(),
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Medium
                            )
                        }
                    }
                }
            }
            // Only NEWHOUSE and GARDEN get a tappable counter with a fixed text suffix; every
            // other type shows a plain counter.
            if (bizType == HouseTypeEnum.NEWHOUSE || bizType == HouseTypeEnum.GARDEN) {
                Text(
                    text = "${currentPage + 1}/${pagerState.pageCount} \u67e5\u770b\u76f8\u518c",
                    color = ColorPalette.getColor90(),
                    fontSize = 10.sp,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 50.dp)
                        .background(ColorPalette.getMaskColor().copy(alpha = 0.3f), RoundedCornerShape(11.dp))
                        .composed {
                            var lastClickTime by remember { mutableStateOf(0L) }
                            val interactionSource = remember { MutableInteractionSource() }
                            clickable(
                                indication = null,
                                interactionSource = interactionSource,
                                onClick = {
                                    // ignore clicks within 500 ms of the previous one
                                    val currentTimeMillis = System.currentTimeMillis()
                                    if (currentTimeMillis - lastClickTime > 500) {
                                        // If onClick is null, the tap is ignored, but it still
                                        // starts a new 500 ms window.
                                        onClick?.invoke()
                                        lastClickTime = currentTimeMillis
                                    }
                                }
                            )
                        }
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                )
            } else {
                // This counter has no click handler, so onClick is never used for these house
                // types.
                Text(
                    text = "${currentPage + 1}/${pagerState.pageCount}",
                    color = ColorPalette.getColor90(),
                    fontSize = 10.sp,
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = 12.dp, bottom = 50.dp)
                        .background(ColorPalette.getMaskColor().copy(alpha = 0.3f), RoundedCornerShape(11.dp))
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                )
            }
        }
    }
}

/**
 * Draws the selected-tab highlight, placed and sized by tabIndicatorOffset from the tab positions
 * and the selected index, with the same 21 dp height and 11 dp corner radius as the tab row.
 */
@Composable
private fun TabIndicator(selectedIndex: State<Int>, tabPositions: List<TabPosition>) {
    // Skips drawing until the tab row has reported tab positions, so the indicator never looks up
    // a position in an empty list.
    if (tabPositions.isEmpty()) {
        return
    }
    Spacer(
        Modifier
            .tabIndicatorOffset(selectedIndex, tabPositions)
            .height(21.dp)
            .background(ColorPalette.getIndicatorColor(), RoundedCornerShape(11.dp))
    )
}
