/*
 * Shows the user's entrust records as a pull-to-refresh paged list, where each card opens its
 * detail page, with a bottom button that opens the page for creating a new entrust. The view
 * model's pageListState is shared: refresh calls it and the list reads its items, so both work on
 * the same paged data. MyEntrustEmptyPage draws an empty-state placeholder whose button appears
 * only after ExpandRepo reports the entrust module enabled. Each clickable keeps its own
 * last-click time, so each button ignores repeat taps within 500 ms on its own.
 */
package app.houseinfo

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prisavex.online.data.bean.BizModuleEnum
import com.prisavex.online.data.activity.EntrustArgs
import com.prisavex.online.data.activity.EntrustDetailPage
import com.prisavex.online.data.activity.EntrustPage
import repository.ExpandRepo
import ui.base.PlaceholderRes
import ui.base.UiEvent
import app.compose.ButtonShape
import app.compose.ColorPalette
import app.compose.TipPlaceholder
import app.compose.KFRefreshLayout
import androidx.compose.ui.platform.LocalInspectionMode
import app.compose.PageLazyColumn
import app.compose.HandleStateContent
import app.compose.TitleBar
import app.compose.shadow
import app.compose.key
import app.util.resolve
import com.prisavex.online.user.entrust.mine.MineEntrustItemState
import com.prisavex.online.user.entrust.mine.MineEntrustViewModel
import navigation.Navigator
import navigation.start

/**
 * Lays out a title bar, a refreshable area that takes the leftover height, and inside it the paged
 * list stacked above a fixed action row; outside inspection mode the view model comes from
 * viewModel().
 */
@Composable
fun EntrustScreen(
    viewModel: MineEntrustViewModel = if (LocalInspectionMode.current) remember {
        // In inspection mode the view model is built directly through its public constructor that
        // takes a UiEvent, and kept with remember. That constructor must exist, or getConstructor
        // throws NoSuchMethodException.
        MineEntrustViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
    } else viewModel(),
) {
    Column(
        Modifier
            .background(ColorPalette.FillBackground), verticalArrangement = Arrangement.Top
    ) {
        TitleBar("我的委托")
        KFRefreshLayout(
            onRefresh = {
                viewModel.pageListState.refresh()
            },
            modifier = Modifier
                .background(ColorPalette.Background)
                .weight(1f)
        ) {
            // The list and the bottom button are passed as the content lambda to
            // HandleStateContent, together with viewModel.pageListContent.
            HandleStateContent(viewModel.pageListContent) {
                Column(Modifier.fillMaxSize()) {
                    // weight(1f) lets the list take all height left in this column after the
                    // action row is measured, so the button stays pinned at the bottom.
                    PageLazyColumn(
                        pageListState = viewModel.pageListState,
                        modifier = Modifier
                            .fillMaxSize()
                            .weight(1f),
                    ) {
                        val list = viewModel.pageListState.items
                        // Items are keyed through the key function rather than by position, and
                        // the index argument is not used.
                        itemsIndexed(list, key = ::key) { _, bean ->
                            HouseInfoCard(
                                state = MineEntrustItemState.create(bean),
                                modifier = Modifier
                                    .padding(start = 8.dp, top = 8.dp, end = 8.dp)
                                    .composed {
                                        // The click time is kept in remembered state, which the
                                        // click lambda reads and updates. It starts at 0, so the
                                        // first click always passes the check.
                                        var lastClickTime by remember { mutableStateOf(0L) }
                                        // indication is null, so taps show no ripple; the
                                        // interaction source is remembered inside composed, so
                                        // each card has its own.
                                        clickable(
                                            interactionSource = remember { MutableInteractionSource() },
                                            indication = null,
                                            enabled = true,
                                            onClickLabel = null,
                                            role = null,
                                        ) {
                                            // Ignore clicks within 500 ms of the previous one
                                            val currentTime = System.currentTimeMillis()
                                            // The test is strictly greater than 500. With the last
                                            // accepted click at 1000 ms, a click at 1400 or 1500
                                            // is dropped and one at 1501 passes.
                                            if (currentTime - lastClickTime > 500) {
                                                // The detail page is opened with this card's
                                                // bean.id.
                                                Navigator.navigate(EntrustDetailPage::class, bean.id)
                                                // The time is stored only for accepted clicks, so a
                                                // burst of dropped taps does not keep extending the
                                                // blocked window.
                                                lastClickTime = currentTime
                                            }
                                        }
                                    },
                            )
                        }
                    }
                    // Drawn after the list in the same column, this row sits under it, with a
                    // shadow and 20 dp of bottom padding.
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .shadow(Color(0x0D000000))
                            .background(ColorPalette.FillBackground)
                            .padding(bottom = 20.dp)
                    ) {
                        // The modifier order matters. The outer padding sets the margin, the
                        // background is then drawn in ButtonShape, and the inner 12 dp padding
                        // spaces the text from that background's edge.
                        Text(
                            "去委托",
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 20.dp, vertical = 8.dp)
                                .background(ColorPalette.Primary, ButtonShape)
                                .padding(12.dp)
                                .composed {
                                    // This debounce state is separate from the cards' state, so a
                                    // card tap does not block this button.
                                    var lastClickTime by remember { mutableStateOf(0L) }
                                    clickable(
                                        interactionSource = remember { MutableInteractionSource() },
                                        indication = null,
                                        enabled = true,
                                        onClickLabel = null,
                                        role = null,
                                    ) {
                                        // Ignore clicks within 500 ms of the previous one
                                        val currentTime = System.currentTimeMillis()
                                        if (currentTime - lastClickTime > 500) {
                                            // The entrust page opens with a default-constructed
                                            // EntrustArgs.
                                            Navigator.navigate(EntrustPage::class, EntrustArgs())
                                            lastClickTime = currentTime
                                        }
                                    }
                                },
                            color = ColorPalette.FillBackground,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }
        }
    }
}

/**
 * The warning suppression covers the whole function body.
 */
@Suppress("IMPLICIT_CAST_TO_ANY")
@Composable
fun ColumnScope.MyEntrustEmptyPage(viewModel: MineEntrustViewModel) {
    // Starts false, so the button stays hidden until the check below returns true.
    var isShowEntrustModule by remember { mutableStateOf(false) }
    // The Unit key makes the effect run once when this composable enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        val expandRepo = resolve<ExpandRepo>()
        // Writing the state variable recomposes the placeholder, which shows or hides the button.
        isShowEntrustModule = expandRepo.isShowModel(BizModuleEnum.Entrust)
    }
    TipPlaceholder(
        PlaceholderRes.Empty,
        "暂无委托",
        modifier = Modifier
            .fillMaxSize()
            .background(ColorPalette.FillBackground)
    ) {
        // When the flag is false the placeholder shows only its empty tip, with no action.
        if (isShowEntrustModule) {
            Text(
                "去委托",
                modifier = Modifier
                    .padding(top = 16.dp)
                    .border(0.5.dp, ColorPalette.Primary, RoundedCornerShape(20.dp))
                    .composed {
                        // Remembered inside composed, so the timestamp lasts as long as this Text
                        // stays composed.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null,
                        ) {
                            // Ignore clicks within 500 ms of the previous one
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime > 500) {
                                // The navigate result is passed to start along with a lambda that
                                // calls viewModel.refresh(false).
                                start(
                                    Navigator.navigate(EntrustPage::class, EntrustArgs())
                                ) { viewModel.refresh(false) }
                                lastClickTime = currentTime
                            }
                        }
                    }
                    .padding(horizontal = 30.dp, vertical = 10.dp),
                color = ColorPalette.Primary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}
