/*
 * Draws a detail screen's header: a 44dp title bar with message, compare, collect and share
 * actions, and a tab row below it, all coloured from one shared DetailTitleState. The header
 * writes its measured height back into that state. Two effects watch the state's scroll position:
 * one reacts when the scroll crosses 120dp, and the other copies each scroll value into
 * scrollOffset. Tab clicks call switchTab inside the coroutine scope that DetailTitle remembers,
 * so that work is cancelled when the header leaves composition.
 */
package app.broker.action

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.data.preferences.getValidSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import com.prisavex.online.R
import app.message.UnreadBadge
import app.chat.openConversationList
import app.compose.showIconImage
import app.compose.ColorPalette
import app.compose.LocalActivity
import app.compose.LocalFlag
import app.compose.drawTabIndicators
import app.compose.TabRow
import app.compose.Title
import app.compose.singleClick
import app.compose.shadowWith
import app.util.setStatusBarStyle
import navigation.Navigator

/**
 * title and canOpt are lambdas read during composition, and the whole action row is shown only
 * while canOpt() returns true.
 */
@Composable
fun <T : TabEntry> DetailTitle(
    title: () -> String,
    state: DetailTitleState<T>,
    canOpt: () -> Boolean,
    onCompare: () -> Unit,
    onCollect: () -> Unit,
    onShare: () -> Unit
) {
    // Passed down to Tab so that tab clicks can launch switchTab outside composition.
    val scope = rememberCoroutineScope()
    // Captured here so the scroll effect can turn 120dp into pixels.
    val density = LocalDensity.current
    Column(
        Modifier
            .shadowWith {
                it.color = Color(0x08000000)
                // The shadow appears only when alpha is exactly 1f, so it stays hidden while the
                // tab row is partly faded.
                it.visible = state.alpha == 1f
            }
            .drawBehind {
                drawRect(state.backgroundColor)
            }
            .onSizeChanged {
                // onSizeChanged sits before statusBarsPadding in the chain, so the stored pixel
                // height includes the status bar inset, as the background drawn by drawBehind
                // does.
                state.titleHeight = it.height
            }
            .statusBarsPadding()
    ) {
        Box(Modifier.fillMaxWidth().height(44.dp).background(state.titleBackground)) { Title(title(), state.contentColor, state.contentColor, enableBack = true, enableClose = false, alignCenter = true) { Row(verticalAlignment = Alignment.CenterVertically) {
            if (canOpt()) {
                Box(Modifier) {
                    showIconImage(
                        R.drawable.ic_title_message,
                        Modifier.size(38.dp).singleClick { Navigator.openConversationList() },
                        ContentScale.Inside,
                        ColorFilter.tint(state.contentColor)
                    )
                    UnreadBadge()
                }
                // Only SALE and NEWHOUSE listings get a compare button.
                if (state.bizType == HouseTypeEnum.SALE || state.bizType == HouseTypeEnum.NEWHOUSE) {
                    Box(Modifier.size(38.dp).singleClick(onClick = onCompare)) {
                        showIconImage(
                            R.drawable.ic_title_compare,
                            Modifier.align(Alignment.Center).size(23.dp),
                            ContentScale.Inside,
                            ColorFilter.tint(state.contentColor)
                        )
                        // The dot shows when LocalFlag is true or at least one valid compare entry
                        // exists for this bizType. For example, a flag of false and a size of 0
                        // give no dot.
                        val count = LocalFlag.current ||
                                ComparePreference.getValidSize(state.bizType) > 0
                        // The dot starts centred on the 38dp box. The 15dp start and bottom
                        // padding then push it about 7.5dp right and 7.5dp up, toward the icon's
                        // corner.
                        if (count) Spacer(
                            Modifier.align(Alignment.Center)
                                .padding(start = 15.dp, bottom = 15.dp)
                                .size(8.dp)
                                .background(ColorPalette.Dot, CircleShape)
                        )
                    }
                }
                // In the collected state the drawable is left untinted so it keeps its own
                // colours. Otherwise it follows contentColor like the other icons.
                showIconImage(
                    if (state.isCollected) R.drawable.ic_title_collected else R.drawable.ic_title_collect,
                    Modifier.size(38.dp).singleClick(onClick = onCollect),
                    ContentScale.Inside,
                    if (state.isCollected) null else ColorFilter.tint(state.contentColor),
                    if (state.isCollected) "已关注" else "关注"
                )
                showIconImage(
                    R.drawable.ic_title_share,
                    Modifier.padding(end = 7.dp).size(38.dp).singleClick(onClick = onShare),
                    ContentScale.Inside,
                    ColorFilter.tint(state.contentColor),
                    "分享"
                )
            }
        } } }
        TabRow(
            state.selectedIndex, Modifier.alpha(state.alpha),
            19.dp, indicator = { positions ->
                drawTabIndicators(state.selectedIndex, positions)
            }, divider = {}, tabs = {
                Tab(state, scope)
            }
        )
    }
    val activity = LocalActivity.current
    // Once the content scrolls past 120dp, switch the status bar style and the title state.
    LaunchedEffect(state.scrollState) {
        snapshotFlow {
            state.scrollState.value > with(density) { 120.dp.toPx() }
        }.distinctUntilChanged()
            .collect {
                // Without an activity only the status bar style is skipped; visible and
                // setExpanded are still updated.
                if (activity != null) {
                    activity.setStatusBarStyle(true, it)
                }
                state.visible = it
                state.setExpanded(it)
            }
    }
    // Keyed on maxValue, so the collector restarts when the scrollable content length changes.
    // Every scroll value is copied into scrollOffset, with no threshold.
    LaunchedEffect(state.scrollState.maxValue) {
        snapshotFlow { state.scrollState.value }
            .onEach { state.scrollOffset = it }
            .collect()
    }
}

@Composable
private fun <T : TabEntry> Tab(state: DetailTitleState<T>, scope: CoroutineScope) {
    // One Text is emitted per tab, and its index i2 is compared with the selected index to choose
    // colour and weight.
    state.tabs.forEachIndexed { i2, data ->
        val selectedIndex by state.selectedIndex
        // When the selection changes, the colour animates between the selected and normal palette
        // colours instead of jumping.
        val color by animateColorAsState(
            if (selectedIndex == i2) ColorPalette.TabSelected
            else ColorPalette.TabNormal
        )
        Text(
            text = data.desc,
            modifier = Modifier.padding(vertical = 12.dp).singleClick {
                // switchTab runs in the remembered scope rather than in the click callback, so it
                // can run coroutine work with the tab's index and entry.
                scope.launch {
                    state.switchTab(
                        i2,
                        data
                    )
                }
            },
            color = color,
            fontSize = 14.sp,
            fontWeight = if (selectedIndex == i2) FontWeight.Medium
            else FontWeight.Light
        )
    }
}
