/*
 * Renders search suggestion rows and the list that holds them. Each card takes the typed keyword
 * and a SearchBean, bolds the matching text in the title through buildHighlightedString, and picks
 * what else to show from keywordType, where "GARDEN" items behave differently from all others.
 * SearchResultList shows a "search directly" row first, then one slot per result, drawn by the
 * caller's placeholder lambda between two dividers. SearchIcon is a small dot that only
 * SearchEnumItemCard uses, as a separator inside its type tag.
 */
package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import app.compose.ColorPalette
import app.compose.buildHighlightedString
import app.compose.tagShape
import com.prisavex.online.R

/**
 * Compact card with a grey type tag on the left and the highlighted title on the right. GARDEN
 * items show their formatted region under the title. Every other type shows a count next to the
 * title instead. The title takes weight(1f), so a long name is cut off with an ellipsis before it
 * can push the count out of the row.
 */
@Composable
fun SearchItemCard(
    keyword: String,
    item: SearchBean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier.padding(start = 10.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .background(ColorPalette.tagBackground)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.keywordTypeDesc ?: "",
                color = ColorPalette.color12,
                fontSize = 12.sp
            )
        }

        // the caller's modifier is applied to this column as well
        Column(
            modifier
                .padding(start = 14.dp)
                .weight(1f)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    item.fmtContent.buildHighlightedString(keyword),
                    color = ColorPalette.color3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f)
                )

                // This check and the one below are opposites, so each item shows either the count
                // or the region line, never both.
                if (item.keywordType != "GARDEN") {
                    Text(
                        text = " ${item.count}个小区",
                        color = ColorPalette.color56,
                        fontSize = 12.sp,
                        modifier = Modifier.padding(start = 5.dp)
                    )
                }
            }

            // The region line is skipped when fmtRegion is blank, so a GARDEN item with no region
            // gets no empty 6 dp gap.
            if (item.keywordType == "GARDEN" && !item.fmtRegion.isBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = item.fmtRegion,
                    color = ColorPalette.color12,
                    fontSize = 11.sp
                )
            }
        }
    }
}

/**
 * Richer version of SearchItemCard. For GARDEN items it adds property-type tags and a location
 * line. For other types it moves the count out of the title row to the far right of the whole
 * card, after the weighted column.
 */
@Composable
fun SearchItemDetailCard(
    keyword: String,
    item: SearchBean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier.padding(start = 10.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .background(ColorPalette.tagBackground)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.keywordTypeDesc ?: "",
                color = ColorPalette.color12,
                fontSize = 12.sp
            )
        }

        // the caller's modifier is applied to this column as well
        Column(
            modifier
                .padding(start = 14.dp)
                .weight(1f)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    item.fmtContent.buildHighlightedString(keyword),
                    color = ColorPalette.color3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    modifier = Modifier.weight(1f)
                )

                if (item.keywordType == "GARDEN") {
                    // Shows at most the first three entries; a null list shows no tags at all, and
                    // take(3) on a shorter list simply keeps them all.
                    item.propertyTypeUses?.take(3)?.let { tags ->
                        FlowRow(
                            modifier = Modifier.padding(top = 12.dp),
                            mainAxisSpacing = 5.dp,
                            crossAxisSpacing = 8.dp
                        ) {
                            tags.forEach { tag ->
                                Text(
                                    text = tag,
                                    color = ColorPalette.color11,
                                    fontSize = 11.sp,
                                    modifier = Modifier
                                        .border(0.5.dp, ColorPalette.tagBorder, tagShape)
                                        .padding(horizontal = 4.dp, vertical = 2.dp)
                                )
                            }
                        }
                    }
                }
            }

            // When relateCity is set, the location is built from city, region name and address,
            // with missing parts turned into empty strings. For example, city null, region "A" and
            // address null give " A ", which is not blank and is shown. All three null give two
            // spaces, which counts as blank, so the line is hidden.
            val detailLocation = if (item.relateCity) {
                "${item.city ?: ""} ${item.regionName ?: ""} ${item.address ?: ""}"
            } else {
                item.fmtRegion
            }

            // The location is computed for every item but only shown for GARDEN ones.
            if (item.keywordType == "GARDEN" && !detailLocation.isBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = detailLocation,
                    color = ColorPalette.color12,
                    fontSize = 11.sp
                )
            }
        }

        // Placed as a direct child of the outer Row, after the weighted Column, so the count is
        // pinned to the right edge and is not inside the title row.
        if (item.keywordType != "GARDEN") {
            Text(
                text = " ${item.count}个楼盘",
                color = ColorPalette.color56,
                fontSize = 12.sp,
                modifier = Modifier.padding(start = 5.dp)
            )
        }
    }
}

/**
 * Plain card with no type tag and no keywordType checks: the title, then the region only if it is
 * not blank, and the count always shown on the right.
 */
@Composable
fun SearchSimpleItemCard(
    keyword: String,
    item: SearchBean,
    modifier: Modifier = Modifier
) {
    Row(
        modifier.padding(start = 10.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier.weight(1f)
        ) {
            Text(
                text = item.fmtContent.buildHighlightedString(keyword),
                color = ColorPalette.color3,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                modifier = Modifier
            )

            if (!item.fmtRegion.isBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = item.fmtRegion,
                    color = ColorPalette.color12,
                    fontSize = 11.sp
                )
            }
        }

        Text(
            text = " ${item.count}套房源",
            color = ColorPalette.color56,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 5.dp)
        )
    }
}

/**
 * Type-tagged card whose tag can also carry a business-type label, chosen from the current search
 * mode. The region line follows the same GARDEN rule as SearchItemCard, and the count on the right
 * is always shown.
 */
@Composable
fun SearchEnumItemCard(
    keyword: String,
    item: SearchBean,
    searchEnum: SearchEnum,
    modifier: Modifier = Modifier
) {
    Row(
        modifier.padding(start = 10.dp, top = 15.dp, end = 15.dp, bottom = 15.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(
            modifier = Modifier
                .background(ColorPalette.tagBackground)
                .padding(horizontal = 4.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = item.keywordTypeDesc ?: "",
                color = ColorPalette.labelText,
                fontSize = 12.sp
            )

            // The label names the item's business type only when it differs from the mode being
            // searched. bizType is compared with the enum's toString() form. In a SALE search, an
            // item whose bizType is RENT gets the rent label, while a SALE item gets "" and no
            // label. Any search mode other than SALE or AUCTION always gives "".
            val saleTypeLabel = when (searchEnum) {
                SearchEnum.SALE -> {
                    when (item.bizType) {
                        HouseTypeEnum.RENT.toString() -> "租房"
                        HouseTypeEnum.AUCTION.toString() -> "法拍房"
                        else -> ""
                    }
                }
                SearchEnum.AUCTION -> {
                    when (item.bizType) {
                        HouseTypeEnum.RENT.toString() -> "租房"
                        HouseTypeEnum.SALE.toString() -> "二手房"
                        else -> ""
                    }
                }
                else -> ""
            }

            // The separator dot and the label are drawn together, so a tag with no label has no
            // trailing dot.
            if (!saleTypeLabel.isBlank()) {
                SearchIcon()
                Row(
                    modifier = Modifier.padding(start = 5.dp)
                ) {
                    Text(
                        text = saleTypeLabel,
                        color = ColorPalette.labelText,
                        fontSize = 12.sp
                    )
                }
            }
        }

        Column(
            Modifier
                .padding(start = 14.dp)
                .weight(1f)
        ) {
            Row {
                Text(
                    item.fmtContent.buildHighlightedString(keyword),
                    color = ColorPalette.color3,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            if (item.keywordType == "GARDEN" && !item.fmtRegion.isBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(
                    text = item.fmtRegion,
                    color = ColorPalette.color12,
                    fontSize = 11.sp
                )
            }
        }

        // Unlike the other cards, this one uses count ?: "", so a null count leaves just the
        // suffix text.
        Text(
            text = " ${item.count ?: ""}套房源",
            color = ColorPalette.color25,
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 5.dp)
        )
    }
}

/**
 * Draws nothing while the keyword is blank. Otherwise it renders a LazyColumn whose first entry is
 * a clickable "search directly" row that quotes the keyword. The result rows come after it. This
 * function knows nothing about how an item looks: each row's content comes from placeholder, whose
 * default is empty.
 */
@Composable
fun SearchResultList(
    modifier: Modifier = Modifier,
    keyword: String,
    result: List<SearchBean>,
    onClick: () -> Unit = {},
    placeholder: @Composable (item: SearchBean) -> Unit = {}
) {
    if (keyword.isBlank()) return

    LazyColumn(
        modifier = modifier.padding(horizontal = 4.dp)
    ) {
        item {
            // 直接搜索关键词
            Row(
                modifier = Modifier
                    .padding(15.dp)
                    .composed {
                        // composed gives each use of this modifier its own remembered
                        // lastClickTime. Its starting value of 0 lets the first click through,
                        // because the current epoch millis are far greater than 500.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // ignore clicks that follow the last handled one within 500 ms
                            val currentTimeMillis = System.currentTimeMillis()
                            // The check is strictly greater than, so a click exactly 500 ms after
                            // the last handled one is also ignored. For example, if a click at
                            // t=1000 is handled, t=1400 is dropped (400), t=1500 is dropped (500)
                            // and t=1501 fires. A dropped click does not update lastClickTime, so
                            // the window always counts from the last click that fired.
                            if (currentTimeMillis - lastClickTime > 500) {
                                onClick()
                                lastClickTime = currentTimeMillis
                            }
                        }
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The whole phrase is passed to buildHighlightedString, so the keyword inside the
                // quotes gets highlighted.
                Text(
                    "直接搜索“${keyword}”".buildHighlightedString(keyword),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                Icon(
                    painter = painterResource(R.drawable.ic_search_direct),
                    contentDescription = ""
                )
            }
        }

        // Each result is placed between an inset divider above and a full-width line below.
        // Adjacent results therefore show both lines stacked between them.
        items(result) { item ->
            Spacer(
                Modifier
                    .padding(horizontal = 15.dp)
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ColorPalette.dividerColor)
            )
            placeholder(item)
            Spacer(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(ColorPalette.lineColor)
            )
        }
    }
}

// small round dot between the keyword type and the house type label
@Composable
fun SearchIcon() {
    // The 25 dp corner radius is larger than half of the 2 dp size, so the dot is fully round.
    Spacer(
        Modifier
            .padding(start = 5.dp)
            .size(2.dp)
            .background(ColorPalette.dotColor, RoundedCornerShape(25.dp))
    )
}
