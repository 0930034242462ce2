/*
 * Renders a section of floor-plan groups: a title, a "more" link, a tab per group and a
 * horizontally scrolling row of cards for the selected group's items. renderLayoutSection owns a
 * selected-tab index. renderTabRow reads it to style the tabs and place the indicator, and writes
 * it when a tab is tapped. The section reads the same index to choose which group's items feed the
 * LazyRow. Each card shows an image above the rows drawn by renderItemCard.
 */
package garden.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.R
import app.compose.loadImage
import app.compose.TextStyles
import app.compose.ColorPalette
import app.compose.RunOnceEffect
import app.compose.TabRow
import app.compose.TabPosition
import app.compose.cardShape
import app.compose.sectionShape
import app.compose.shadow
import app.compose.tabIndicatorOffset
import app.compose.tagShape
import app.compose.singleClick
import app.util.applyImageSize
import com.prisavex.online.data.bean.garden.GardenLayoutBean
import com.prisavex.online.data.bean.garden.GardenLayoutItemBean
import com.prisavex.online.data.bean.kenum.ImgSizeEnum

/**
 * Emits three Rows without a container of its own, so the caller's layout arranges them. Inside
 * the card's Column in renderLayoutSection they stack as type line, area/direction line and price
 * line.
 */
@Composable
fun GardenLayoutItemBean.renderItemCard(showReferencePrice: Boolean) {
    Row(modifier = Modifier.padding(top = 8.dp).fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(fmtType, modifier=Modifier.padding(end = 4.dp), color = ColorPalette.color2, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        // The tag appears only when the count is positive; zero or a negative count hides it.
        if (saleCount > 0) {
            Text("在售" + saleCount + "套", modifier=Modifier.border(0.5.dp, ColorPalette.tagBorder, tagShape).padding(horizontal = 4.dp, vertical = 1.dp), color = ColorPalette.color3, fontSize = 11.sp)
        }
    }
    Row(modifier = Modifier.padding(top = 3.dp)) {
        // Non-empty parts joined by a differently coloured " / " separator
        val text = buildAnnotatedString {
            // Filtering before indexing means a separator goes only between parts that are
            // present. With an empty fmtArea only directionList is appended, with no leading " /
            // ". With both present the text is fmtArea, " / ", directionList.
            mutableListOf(fmtArea, directionList).filter { it.isNotEmpty() }.forEachIndexed { index, part ->
                if (index > 0) {
                    withStyle(SpanStyle(color = ColorPalette.separator, fontSize = 11.sp)) {
                        append(" / ")
                    }
                }
                withStyle(SpanStyle(color = ColorPalette.color17, fontSize = 11.sp)) {
                    append(part)
                }
            }
        }
        // The combined line is cut to one line and ends in an ellipsis when it is too long for the
        // 150dp card.
        Text(text, overflow = TextOverflow.Ellipsis, maxLines = 1)
    }
    Row(modifier = Modifier.padding(top = 4.dp), verticalAlignment = Alignment.Top) {
        // A blank price, either empty or only whitespace, shows the placeholder text, and
        // showReferencePrice is then ignored.
        if (fmtPrice.isBlank()) {
            Text("暂无价格", color = ColorPalette.color3, fontSize = 12.sp)
        } else {
            if (showReferencePrice) {
                // Baseline alignment lines up the 10sp label with the 13sp price on their text
                // baseline instead of their tops.
                Text("参考价:", modifier = Modifier.alignByBaseline(), color = ColorPalette.color3, fontSize = 10.sp, fontWeight = FontWeight.Bold)
            }
            Text(fmtPrice, modifier = Modifier.alignByBaseline(), color = ColorPalette.color3, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
fun renderLayoutSection(
    modifier: Modifier = Modifier, showReferencePrice: Boolean,
    layoutList: List<GardenLayoutBean>?,
    onTitleClick: ()->Unit = {},
    onItemClick: (GardenLayoutItemBean, Int)->Unit = {_,_ ->},
    onMoreClick: ()->Unit,
) {
    // Nothing is drawn for a null or empty list. This also guarantees that index 0 exists for the
    // lookup below.
    if (layoutList.isNullOrEmpty()) {
        return
    }

    RunOnceEffect(remember(onTitleClick) { { onTitleClick() } })

    // Starts on the first group and survives recomposition; a new layout list starts it over.
    val selectedTab = remember(layoutList){ mutableStateOf(0)}
    Column(modifier = modifier.fillMaxWidth().background(Color.White, sectionShape)) {
        Row(modifier = Modifier.padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("小区户型", modifier= Modifier.padding(start = 12.dp), style = TextStyles.sectionTitle)
            Spacer(modifier = Modifier.weight(1f))
            // The "more" link is shown only when there are at least two groups.
            if (layoutList.size>1) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("更多户型", modifier = Modifier.singleClick(onClick = onMoreClick), style = TextStyles.link)
                    Icon(
                        painterResource(R.drawable.ic_arrow_more),
                        null,
                        Modifier.padding(start = 2.dp, end = 12.dp).size(12.dp),
                        tint = ColorPalette.iconTint,
                    )
                }
            }
        }
        // A tap on a tab writes selectedTab, which recomposes this section so the lookup below
        // picks the new group's items.
        renderTabRow(selectedTab, layoutList, modifier = Modifier.padding(top = 4.dp, bottom = 8.dp))
        // The index is only ever set to a position in layoutList, or reset to 0 when a different
        // list arrives, so it stays in range.
        val list = layoutList[selectedTab.value].layoutList

        LazyRow(modifier= Modifier.padding(bottom = 20.dp).fillMaxWidth().shadow(ColorPalette.shadowColor), contentPadding = PaddingValues(horizontal = 12.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // idx is the item's position within the selected group, not across all groups. It is
            // passed to onItemClick with the item.
            itemsIndexed(list) { idx, item ->
                Column(modifier=Modifier.width(150.dp).singleClick { onItemClick(item, idx) }) {
                    Column(modifier = Modifier.fillMaxWidth().border(0.5.dp, ColorPalette.cardBorder, cardShape).padding(8.dp)) {
                        Box(modifier = Modifier.fillMaxWidth().height(101.dp)) {
                            // The image URL is requested at the SZ_F400_300 size. The placeholder
                            // and error images fill the 101dp-high box while loading or on
                            // failure.
                            loadImage(
                                item.imageUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
                                Modifier.fillMaxHeight(),
                                painterResource(R.mipmap.image_placeholder),
                                painterResource(R.mipmap.image_error),
                            )
                        }
                        item.renderItemCard(showReferencePrice)
                    }
                }
            }
        }
    }
}


/**
 * Draws one tab per group, labelled with bedRoomStr. It shares selectedTab with the caller,
 * reading it for styling and writing it on tap.
 */
@Composable
private fun renderTabRow(
    selectedTab: MutableState<Int>,
    layoutList: List<GardenLayoutBean>,
    modifier: Modifier = Modifier,
) {
    // The indicator is a 12x2dp accent bar at the bottom centre of the selected tab's slot, 8dp
    // above its bottom. Its horizontal place comes from tabIndicatorOffset using the tab
    // positions.
    TabRow(
        selectedTab,
        modifier.shadow(ColorPalette.shadowColor),
        14.dp,
        { tabPositions: List<TabPosition> ->
            Box(Modifier.tabIndicatorOffset(selectedTab, tabPositions)) {
                Spacer(
                    Modifier.align(Alignment.BottomCenter)
                        .padding(bottom = 8.dp)
                        .size(12.dp, 2.dp)
                        .background(ColorPalette.accent, RoundedCornerShape(1.dp))
                )
            }
        },
        {},
    )  {
        layoutList.forEachIndexed { index, layout ->
            val color = ColorPalette.accent.takeIf { selectedTab.value == index } ?: ColorPalette.color2
            val fontWeight = FontWeight.Bold.takeIf { selectedTab.value == index } ?: FontWeight.Normal
            Text(
                layout.bedRoomStr,
                modifier = Modifier.padding(vertical = 12.dp).singleClick {
                    // Writing the shared state recomposes every reader, which moves the indicator,
                    // restyles the tabs and swaps the card list.
                    selectedTab.value = index
                },
                color = color,
                fontSize = 14.sp,
                fontWeight = fontWeight,
            )
        }
    }
}
