/*
 * Renders home-screen menu entries from HomeMenuEnum values in Compose, with the layout chosen by
 * how many entries there are. MenuList puts four or five entries in compact icon cells and two or
 * three in raised cards, all sharing the row width by equal weight. HouseTypeMenuGrid puts entries
 * in a horizontally scrolling row, each a fifth of the width. When it has more than five entries,
 * it draws a small indicator that reads the same scroll state. The three item composables read
 * icon, desc and isPlaceholder from the enum, and every click goes through singleClick before
 * reaching navi.
 */
package home.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.HomeMenuEvent
import app.compose.showIconImage
import app.compose.ColorPalette
import app.compose.cardShape
import app.compose.singleClick
import app.compose.placeholder
import app.compose.shadow
import navigation.Navigator
import app.state.EventTracker
import com.prisavex.online.data.activity.MustSeeResidenceListArgs
import com.prisavex.online.data.activity.MustSeeResidenceListPage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.view.menu.HomeMenuEnum
import com.prisavex.online.view.menu.navi
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

@Composable
fun MenuList(items: ImmutableList<HomeMenuEnum>, modifier: Modifier = Modifier) {
    // Counts outside 2..5 match no branch, so one entry or six entries render nothing at all.
    when (items.size) {
        in 4..5 -> {
            Row(
                modifier.padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                items.forEach { hme ->
                    hme.MenuItemCompact(
                        Modifier.weight(1f).singleClick {
                            // Only this compact branch records the tracker click and HomeMenuEvent
                            // before navigating; the two- and three-entry branches only navigate.
                            EventTracker.HomeTracker.trackKeyPositionClick(hme.name)
                            HomeMenuEvent(hme.desc)
                            // MenuList always passes SALE as the business type, unlike the grid,
                            // which takes it from the caller.
                            hme.navi(HouseTypeEnum.SALE)
                        }
                    )
                }
            }
        }

        3 -> {
            Row(
                modifier.padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items.forEach { hme ->
                    hme.MenuItemLarge(
                        Modifier.weight(1f).singleClick {
                            hme.navi(HouseTypeEnum.SALE)
                        }
                    )
                }
            }
        }

        // Same as the three-entry branch: two cards with weight 1f each take equal halves of the
        // width left after the 12.dp gap.
        2 -> {
            Row(
                modifier.padding(horizontal = 15.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items.forEach { hme ->
                    hme.MenuItemLarge(
                        Modifier.weight(1f).singleClick {
                            hme.navi(HouseTypeEnum.SALE)
                        }
                    )
                }
            }
        }
    }
}

@Composable
fun HouseTypeMenuGrid(
    items: ImmutableList<HomeMenuEnum>,
    houseTypes: ImmutableList<HouseTypeEnum> = persistentListOf(),
    bizType: HouseTypeEnum,
    modifier: Modifier = Modifier
) {
    // Created here so the row and the indicator below share one scroll offset.
    val scrollState = rememberScrollState()
    Column(modifier) {
        BoxWithConstraints(Modifier.padding(horizontal = 8.dp)) {
            // The padding is applied to this box, so maxWidth is already inset. For example,
            // 360.dp minus 16.dp gives 344.dp, so each cell is 68.8.dp: five cells fill the row
            // and a sixth makes it scroll.
            val itemWidth = maxWidth / 5
            Row(Modifier.horizontalScroll(scrollState)) {
                items.forEach { hme ->
                    hme.MenuItemBadge(
                        Modifier.width(itemWidth).singleClick {
                            EventTracker.HomeTracker.trackKeyPositionClick(hme.name)
                            HomeMenuEvent(hme.desc)
                            // The trailing lambda returns early on an empty houseTypes, because
                            // first() would throw on an empty list. Otherwise it opens the list
                            // page with the whole list, its first entry as the selection and the
                            // "t26" filter.
                            hme.navi(bizType) {
                                if (houseTypes.isEmpty()) return@navi
                                Navigator.navigate(
                                    MustSeeResidenceListPage::class,
                                    MustSeeResidenceListArgs(houseTypes, houseTypes.first(), filter = listOf("t26"))
                                )
                            }
                        }
                    )
                }
            }
        }

        // The indicator is shown only when the entries can be wider than the five visible cells.
        if (items.size > 5) {
            // 使用滚动状态来判断可视区域
            val progress by remember { derivedStateOf { scrollState.value.toFloat() / scrollState.maxValue } }
            // progress runs from 0 at the start to 1 at the end of the scroll. derivedStateOf lets
            // readers update only when that ratio changes. The box is a 19.dp by 3.dp rounded
            // track.
            BoxWithConstraints(
                Modifier.align(Alignment.CenterHorizontally).padding(top = 12.dp).size(19.dp, 3.dp)
                    .background(ColorPalette.indicatorTrack, CircleShape)
            ) {
                val indicatorWidth = 10.dp
                // The thumb can move 19.dp − 10.dp = 9.dp, so at progress 0.5 it sits 4.5.dp from
                // the left.
                val indicationWidth = maxWidth - indicatorWidth
                Box(
                    Modifier.graphicsLayer {
                        // Moving the thumb in graphicsLayer shifts it at draw time, so scrolling
                        // does not re-measure or re-lay out the track.
                        translationX = indicationWidth.toPx() * progress
                    }.width(indicatorWidth).fillMaxHeight().background(ColorPalette.color61, CircleShape)
                )
            }
        }
    }
}

@Composable
fun HomeMenuEnum.MenuItemCompact(modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // The 46.dp icon and the label both show a placeholder while isPlaceholder is true.
        showIconImage(icon, Modifier.size(46.dp).placeholder(isPlaceholder))
        Text(
            desc,
            Modifier.padding(top = 6.dp).placeholder(isPlaceholder),
            color = ColorPalette.color2,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}

@Composable
fun HomeMenuEnum.MenuItemBadge(modifier: Modifier = Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        // This local shadows the icon property. newHomeIcon is used only when it is non-null and
        // above zero; otherwise the regular icon is used.
        val icon = newHomeIcon?.takeIf { it > 0 } ?: icon
        showIconImage(icon, Modifier.size(23.dp).placeholder(isPlaceholder))
        Text(
            desc,
            Modifier.padding(top = 6.dp).placeholder(isPlaceholder),
            color = ColorPalette.color2,
            fontSize = 12.sp,
        )
    }
}

@Composable
fun HomeMenuEnum.MenuItemLarge(modifier: Modifier = Modifier) {
    // The padding comes after the background, so the 9.dp vertical inset falls inside the card
    // colour and shape.
    Column(
        modifier.shadow(ColorPalette.shadowColor.copy(alpha = 0.04f))
            .background(ColorPalette.cardBackground, cardShape)
            .padding(vertical = 9.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        showIconImage(largeIcon, Modifier.size(31.dp).placeholder(isPlaceholder))
        Text(
            desc,
            Modifier.padding(top = 4.dp).placeholder(isPlaceholder),
            color = ColorPalette.color2,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
        )
    }
}
