/*
 * Builds the route planning UI with Compose. The header has a back icon, a start row showing the
 * house's garden name, and an end row showing the commute address with a "修改" link that opens the
 * commute search page. Below the header is a row of transport-mode chips. PlanResultBottom draws a
 * horizontally scrolling list of plan cards, highlights the selected one, and on tap reports the
 * card's index and scrolls it into view. State lives in the view model: the mode row writes
 * vm.travelMode and resets vm.selectedRoute, while the cards only pass their index to the caller.
 * Every tappable element ignores repeat taps within 500 ms of its last accepted tap.
 */
package app.map.plan

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.Spacing
import app.map.search.TransportMode
import app.map.route.PlanInfo
import com.prisavex.online.R
import navigation.Navigator
import com.prisavex.online.data.activity.CommuteSearchArgs
import com.prisavex.online.data.activity.CommuteSearchPage
import kotlinx.coroutines.launch

/**
 * Reads vm.args.house, vm.commuteAddress and vm.travelMode, and writes vm.travelMode and
 * vm.selectedRoute. The back callback runs at most once per 500 ms window.
 */
@Composable
fun RoutePlanScreen(
    vm: RoutePlanViewModel,
    modifier: Modifier = Modifier,
    back: () -> Unit,
) {
    // The first padding is the 8dp margin outside the rounded background, and the second is the
    // 12dp inset inside it, so the order of these modifiers matters.
    Column(
        modifier = modifier
            .statusBarsPadding()
            .padding(8.dp)
            .background(ColorPalette.color90, Spacing.spacingLarge)
            .padding(12.dp)
    ) {
        Row(Modifier) {
            Icon(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "路线规划返回按钮",
                modifier = Modifier.composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        // 500毫秒内的重复点击不响应
                        val currentTimeMillis = System.currentTimeMillis()
                        // The timestamp only moves forward when a tap is accepted. With taps at
                        // 1000, 1300 and 1600 ms, the first passes (1000 > 500), the second is
                        // dropped (300), and the third passes (600 since the last accepted tap). A
                        // tap exactly 500 ms later is dropped because the comparison is strict.
                        if (currentTimeMillis - lastClickTime > 500) {
                            back()
                            lastClickTime = currentTimeMillis
                        }
                    }
                },
            )
            Column(Modifier
                .weight(1f)
                .padding(start = 10.dp)
                .background(ColorPalette.colorRouteBackground, Spacing.spacingSmall)
                .padding(12.dp)
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Spacer(
                        modifier = Modifier.clip(CircleShape).size(6.dp).background(ColorPalette.colorStartPoint)
                    )
                    Text(
                        text = "起点",
                        modifier = Modifier.padding(start = 8.dp),
                        color = ColorPalette.color12,
                        fontSize = 13.sp,
                    )
                    // Shows an empty string when garden is null or its name is null.
                    Text(
                        text = vm.args.house.garden?.name ?: "",
                        modifier = Modifier.padding(start = 8.dp),
                        color = ColorPalette.color12,
                        fontSize = 13.sp,
                    )
                }
                Spacer(
                    modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp).height(1.dp)
                        .background(ColorPalette.colorDivider)
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Spacer(
                        modifier = Modifier.clip(CircleShape).size(6.dp).background(ColorPalette.colorEndPoint)
                    )
                    Text(
                        text = "终点",
                        modifier = Modifier.padding(start = 8.dp),
                        color = ColorPalette.color12,
                        fontSize = 13.sp,
                    )
                    // weight(1f) gives the address whatever width is left after the fixed labels,
                    // so the "修改" link keeps its place at the end of the row.
                    Text(
                        text = vm.commuteAddress.value,
                        modifier = Modifier.padding(start = 8.dp).weight(1f),
                        color = ColorPalette.color2,
                        fontSize = 13.sp,
                    )
                    Text(text = "修改",
                        modifier = Modifier.padding(start = 8.dp)
                            .composed {
                                var lastClickTime by remember { mutableStateOf(0L) }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                ) {
                                    val currentTimeMillis = System.currentTimeMillis()
                                    if (currentTimeMillis - lastClickTime > 500) {
                                        // Passes the house's city description to the search page,
                                        // or an empty string when it is null.
                                        Navigator.navigate(CommuteSearchPage::class, CommuteSearchArgs(vm.args.house.cityDesc ?: ""))
                                        lastClickTime = currentTimeMillis
                                    }
                                }
                            },
                        color = ColorPalette.color68,
                        fontSize = 13.sp,
                    )
                }
            }
        }

        // selectedIndex is a lambda, so vm.travelMode.value is read inside TransportModeRow and a
        // mode change recomposes that row. The stored value is an index into
        // TransportMode.values().
        TransportModeRow(
            selectedIndex = {
                vm.travelMode.value
            },
            onSelect = {
                vm.selectedRoute = 0
                vm.travelMode.value = it
            })
    }
}

/**
 * Emits nothing when planInfos is empty. selectedIndex is compared against each card's position,
 * and onSelect receives that position.
 */
@Composable
fun PlanResultBottom(modifier: Modifier = Modifier, planType: TransportMode, selectedIndex: Int, planInfos: List<PlanInfo>, onSelect: (Int) -> Unit = {}) {
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    if (planInfos.isEmpty()) return
    // Remembered without keys, so the map is built once. The "next" key must match the
    // appendInlineContent calls below, and the placeholder reserves a 20sp by 19sp slot centred on
    // the text line.
    val inside = remember {
        mapOf("next" to InlineTextContent(
            Placeholder(20.sp, 19.sp, PlaceholderVerticalAlign.Center),
            RouteScreen.content))
    }
    LazyRow(
        modifier = modifier.padding(top = 15.dp),
        contentPadding = PaddingValues(horizontal = 15.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        state = listState,
    ) {
        // The card's list position serves both as the selection value and as the scroll target.
        items(planInfos.size) { index ->
            val info = planInfos[index]
            val isSelected = selectedIndex == index
            val bgColor = if (isSelected) ColorPalette.color79 else ColorPalette.color90
            // LazyList的child不能复用计算用了remember参数的mod，否则会找不到scope而运行崩溃
            val mod = Modifier.width(269.dp).height(69.dp)
                .background(bgColor, Spacing.spacingSmall)
                .padding(horizontal = 12.dp)
                .composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        if (currentTimeMillis - lastClickTime > 500) {
                            onSelect(index)
                            // The scroll runs in the composable's coroutine scope after onSelect,
                            // so it is cancelled if this list leaves composition.
                            scope.launch {
                                listState.animateScrollToItem(index)
                            }
                            lastClickTime = currentTimeMillis
                        }
                    }
                }
            Column(modifier = mod, verticalArrangement = Arrangement.Center) {
                Text(
                    text = buildAnnotatedString {
                        // With no steps, the card shows the title. For Driving, the 1-based
                        // position is appended, so title "Plan" at index 1 becomes "Plan2"; other
                        // modes show the title unchanged.
                        if (info.steps.isEmpty()) {
                            append(info.title + if (planType == TransportMode.Driving) "${index+1}" else "")
                        } else {
                            // A placeholder goes between steps but never before the first, so
                            // steps [A, B, C] render as A, placeholder, B, placeholder, C.
                            info.steps.forEachIndexed { ind, step ->
                                if (ind != 0) {
                                    // 添加占位符
                                    appendInlineContent("next")
                                }
                                append(step)
                            }
                        }
                    },
                    color = ColorPalette.color2,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    inlineContent = inside,
                )

                Spacer(Modifier.height(4.dp))

                Text(
                    text = info.summary,
                    fontSize = 12.sp,
                    color = ColorPalette.color12,
                )
            }
        }
    }
}

/**
 * Maps each mode to its chip icon. Biking, Walking and Driving have their own icons, and every
 * other mode falls through to the transit icon.
 */
fun TransportMode.getModeLabelRes(): Int {
    return when (this) {
        TransportMode.Biking -> R.mipmap.mode_biking
        TransportMode.Walking -> R.mipmap.mode_walking
        TransportMode.Driving -> R.mipmap.mode_driving
        else -> R.mipmap.mode_transit
    }
}

/**
 * Draws one chip per TransportMode in declaration order. A chip's index in values() is the
 * selection value, so callers must store indices in that same order. The defaults select the first
 * chip and ignore taps.
 */
@Composable
fun TransportModeRow(selectedIndex: () -> Int = { 0 }, onSelect: (Int) -> Unit = {}) {
    // Invoked once per composition, and every chip compares its index against this single value.
    val selected = selectedIndex()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        TransportMode.values().forEachIndexed { index, mode ->
            val bgColor = if (selected == index) ColorPalette.color79 else ColorPalette.color90
            val textColor = if (selected == index) ColorPalette.color68 else ColorPalette.color2
            val fontWeight = if (selected == index) FontWeight.Bold else FontWeight.Normal
            // Each chip gets weight(1f), so together they fill the row at equal widths and
            // SpaceBetween has no free space left to add gaps.
            Row(
                modifier = Modifier.background(bgColor, Spacing.spacingMedium)
                    .padding(vertical = 4.dp)
                    .weight(1f)
                    .composed {
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                // The index is reported even when this chip is already selected,
                                // and the caller decides what that means.
                                onSelect(index)
                                lastClickTime = currentTimeMillis
                            }
                        }
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the selected chip shows the icon, tinted with the same colour as its text,
                // so selected and unselected chips hold different content.
                if (selected == index) {
                    Icon(
                        painter = painterResource(mode.getModeLabelRes()),
                        contentDescription = mode.desc,
                        tint = ColorPalette.color68
                    )
                }
                // mode.desc serves as both the visible label and the icon's content description.
                Text(
                    text = mode.desc,
                    modifier = Modifier.padding(start = 2.dp),
                    color = textColor,
                    fontSize = 13.sp,
                    fontWeight = fontWeight
                )
            }
        }
    }
}
