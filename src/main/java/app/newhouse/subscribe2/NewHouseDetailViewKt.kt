/*
 * Builds the latest-updates card for a new-house detail from NewHouseDetailBean. It shows a header
 * row that opens the full updates page, a timeline of at most two entries from topicModels, and,
 * when operateInfoBean.topicBtn is "YES", a subscribe toggle. The toggle's colors and label come
 * from NewHouseSubscribeViewModel.subscribeState.topic, and tapping it calls subscriptionOpt. All
 * three tap targets use the same throttle: a composed modifier keeps its own lastClickTime, and
 * taps within 500 ms are dropped. The two private composables draw each entry's text and the
 * dot-and-line marker behind it.
 */
package app.newhouse.subscribe2

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.showIconImage
import app.compose.ColorPalette
import app.compose.LocalFlag
import app.compose.Spacing
import com.prisavex.online.R
import app.newhouse.detail2.NewHouseSubscribeViewModel
import app.compose.TextStyles
import com.prisavex.online.data.activity.NewHouseDynamicArgs
import com.prisavex.online.data.activity.NewHouseDynamicPage
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseDynamicBean
import navigation.Navigator
import ui.base.UiEvent

@Composable
fun NewHouseDetailScreen(detail: NewHouseDetailBean, fromDetail: Boolean, modifier: Modifier = Modifier) {
    // Nothing is drawn if otherInfoBean or topicModels is null, or, on the next line, if the list
    // is empty. The rest of the card can then assume at least one entry.
    val dynamicList = detail.otherInfoBean?.topicModels ?: run { return }
    dynamicList.takeIf { it.isNotEmpty() } ?: return

    // When LocalFlag is true, the view model is built by reflection through its UiEvent
    // constructor, and remember keeps that one instance across recompositions. Otherwise it comes
    // from the lifecycle viewModel() lookup.
    val viewModel = if (LocalFlag.current) {
        remember { NewHouseSubscribeViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent()) }
    } else {
        viewModel<NewHouseSubscribeViewModel>()
    }

    Column(
        modifier = modifier.background(ColorPalette.color90, Spacing.spacingLarge).padding(horizontal = 12.dp, vertical = 19.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "最新动态",
                style = TextStyles.sectionTitle,
            )
            // The weighted spacer takes the free width, which pushes the link text and arrow to
            // the row's end.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "全部楼盘动态",
                modifier = Modifier.composed {
                    // Click without ripple; taps within 500 ms of the previous one are ignored
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // lastClickTime starts at 0, so the first tap always passes. After that
                        // the gap must be strictly greater than 500 ms: a tap 500 ms after the
                        // last accepted one is ignored, and one at 501 ms navigates.
                        if (currentTimeMillis - lastClickTime > 500) {
                            Navigator.navigate(
                                NewHouseDynamicPage::class, NewHouseDynamicArgs(
                                    detail, fromDetail
                                )
                            )
                            // The timestamp moves only when navigation happens, so ignored taps do
                            // not extend the blocking window.
                            lastClickTime = currentTimeMillis
                        }
                    }
                },
                style = TextStyles.moreLink
            )
            Icon(
                painter = painterResource(R.drawable.ic_more_arrow),
                contentDescription = null,
                modifier = Modifier.padding(start = 2.dp).size(12.dp),
                tint = ColorPalette.color12
            )
        }

        Spacer(modifier = Modifier.height(15.dp))

        // Only the first two topics are shown. For a list of five, entries 0 and 1 render and
        // list.lastIndex is 1. That drives the clipping and padding choices below.
        val list = detail.otherInfoBean?.topicModels?.take(2)
        list?.forEachIndexed { index, detailBean ->
            Box(modifier = if (index < list.lastIndex) Modifier else Modifier.clipToBounds(), contentAlignment = Alignment.TopStart) {
                // matchParentSize gives the marker the entry's full size, and the 7 dp downward
                // offset moves it within that box.
                drawDivider(Modifier.offset(y = 7.dp).matchParentSize())
                // The 18 dp start padding keeps the text clear of the 7 dp dot drawn at the box's
                // left edge.
                drawDynamicItem(
                    bean = detailBean,
                    modifier = Modifier
                        .padding(start = 18.dp)
                        .let {
                            // The 15 dp bottom gap is added only between entries, so the card's
                            // vertical padding alone follows the last one.
                            if (index != list.lastIndex) it.padding(bottom = 15.dp) else it
                        }
                        .fillMaxWidth()
                        .composed {
                            // Each entry remembers its own click time, so a tap on one entry does
                            // not block the other. Both entries open the same page with the whole
                            // detail, not the tapped topic.
                            var lastClickTime by remember { mutableStateOf(0L) }
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - lastClickTime > 500) {
                                    Navigator.navigate(
                                        NewHouseDynamicPage::class, NewHouseDynamicArgs(
                                            detail, fromDetail
                                        )
                                    )
                                    lastClickTime = currentTimeMillis
                                }
                            }
                        })

            }
        }

        // The button appears only on an exact, case-sensitive match with "YES". Null
        // operateInfoBean or topicBtn hides it.
        if (detail.operateInfoBean?.topicBtn == "YES") {
            Row(
                horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(top = 15.dp)
                    .fillMaxWidth()
                    .height(42.dp)
                    .background(
                        if (viewModel.subscribeState.topic > 0) ColorPalette.subscribedTopicBackground else ColorPalette.color35,
                        Spacing.spacingTiny
                    )
                    .composed {
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                        ) {
                            val currentTimeMillis = System.currentTimeMillis()
                            if (currentTimeMillis - lastClickTime > 500) {
                                // The tap only calls the view model. The button's look changes
                                // only when subscribeState.topic changes and a recomposition reads
                                // it.
                                viewModel.subscriptionOpt(detail)
                                lastClickTime = currentTimeMillis
                            }
                        }
                    }
            ) {

                // One color is computed so the icon tint and the label always match.
                val color =
                    if (viewModel.subscribeState.topic > 0) ColorPalette.color8 else ColorPalette.color68

                Icon(painter = painterResource(R.drawable.ic_subscribe), contentDescription = null, modifier = Modifier.size(16.dp, 15.dp), tint = color)
                Text(
                    text = if (viewModel.subscribeState.topic > 0) "取消订阅动态" else "订阅动态",
                    modifier = Modifier.padding(start = 4.dp),
                    color = color,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium
                )

            }
        }

    }
}

@Composable
private fun drawDynamicItem(bean: NewHouseDynamicBean, modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Null title, desc or updateTime render as empty text, so each entry keeps the same
            // three rows.
            Text(text = bean.title ?: "", color = ColorPalette.color2, fontSize = 14.sp, fontWeight = FontWeight.Medium)
            // The picture icon appears only when pictureModels is non-null and has at least one
            // item.
            if (!bean.pictureModels.isNullOrEmpty()) {
                showIconImage(R.mipmap.ic_picture, Modifier.padding(start = 4.dp).size(15.dp))
            }
        }
        Text(text = bean.desc ?: "", modifier = Modifier.padding(top = 4.dp), color = ColorPalette.color4, fontSize = 13.sp, lineHeight = 19.sp)
        Text(text = bean.updateTime ?: "", modifier = Modifier.padding(top = 8.dp), color = ColorPalette.color12, fontSize = 11.sp)
    }
}

@Composable
private fun drawDivider(modifier: Modifier = Modifier) {
    Column(modifier = modifier, horizontalAlignment = Alignment.Start) {

        // The 7 dp hollow circle lines up with the 7 dp offset and the 18 dp text padding used by
        // the caller.
        Spacer(
            modifier = Modifier
                .size(7.dp)
                .border(1.dp, ColorPalette.color68, CircleShape)
        )

        // A 3 dp start inset places the 1 dp line in the dot's middle (3 + 1 + 3 = 7).
        // fillMaxHeight stretches it over the rest of the entry's height.
        Spacer(
            modifier = Modifier
                .padding(start = 3.dp)
                .width(1.dp)
                .fillMaxHeight()
                .background(ColorPalette.color24)
        )

    }
}
