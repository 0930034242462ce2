/*
 * Draws a titled, horizontally scrolling list of price cards, one per RoomPriceBean, and turns
 * taps into callbacks for the caller. RoomPriceList draws the header row (PriceHeader) and then a
 * LazyRow of RoomPriceItem cards. It passes onClueType unchanged to every card and onMoreClick to
 * the header's showMoreListing entry. Each card shows a status tag, the layout and area, a
 * subtitle, the total price or a no-price label, and a consult button. The button reports
 * ClueType.IM_IN_ONE_HOUSE_ONE_PRICE and ignores repeat taps that come too soon after the last
 * accepted one. An empty list draws nothing at all.
 */
package app.newhouse.detail2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.newhouse.RoomPriceBean
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.buttonShape
import app.compose.cardShape
import app.compose.sectionShape
import androidx.compose.ui.draw.shadow
import app.compose.tagShape
import app.util.formatNumber
import app.compose.TextStyles
import ad.compose.MoreListingBar.showMoreListing
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/**
 * A fixed 156dp-wide bordered card for one room price. Its only output is the onClueType call from
 * the consult button; everything else is read straight from data.
 */
@Composable
fun RoomPriceItem(
    modifier: Modifier = Modifier,
    data: RoomPriceBean,
    onClueType: (ClueType) -> Unit = {},
) {
    Column(
        modifier = modifier
            .border(
                width = 0.5.dp,
                color = ColorPalette.color24,
                shape = cardShape
            )
            .width(156.dp)
            .padding(8.dp),
        verticalArrangement = Arrangement.Top
    ) {
        // The parsed colour is used twice: at full strength for the tag text and at 30% alpha for
        // the tag border, so the two always match.
        val saleStatusColor = ColorPalette.parseColor(data.saleStatusWordColor)
        Text(
            text = data.saleStatusDesc,
            modifier = modifier
                .border(
                    width = 0.5.dp,
                    color = saleStatusColor.copy(alpha = 0.3f),
                    shape = tagShape
                )
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = saleStatusColor,
            fontSize = 11.sp
        )
        Spacer(Modifier.height(9.dp))
        Row {
            Text(
                text = data.layout,
                color = ColorPalette.color1,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.width(8.dp))
            // The card's fixed width limits this Row, so the area text is held to one line and cut
            // with an ellipsis instead of wrapping under the layout text.
            Text(
                text = data.buildArea.formatNumber(suffix = "㎡"),
                color = ColorPalette.color1,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Spacer(Modifier.height(4.dp))
        Text(
            text = data.getFmtSubTitle(),
            color = ColorPalette.color8,
            fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // Price branch: a positive totalPriceWan shows the number with the "万" unit, for example
        // 350 shows as a large "350" then a small "万". Zero or a negative value shows the
        // placeholder text instead.
        Spacer(Modifier.height(4.dp))
        //透明价格
        if (data.totalPriceWan > 0) {
            Row {
                // Both price texts align by baseline, so the 18sp number and the 11sp unit sit on
                // one text line despite their different heights.
                Text(
                    text = data.totalPriceWan.toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.color39,
                    fontSize = 18.sp,
                    fontFamily = AppFonts.numberFontFamily
                )
                Text(
                    text = "万",
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.color39,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Normal
                )
            }

        } else {
            Text(
                text = "暂无价格",
                color = ColorPalette.color39,
                fontSize = 11.sp,
                fontWeight = FontWeight.Normal
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = "咨询房源",
            modifier = Modifier
                .composed {
                    // composed gives each element its own remembered lastClickTime. It starts at
                    // 0, so the first tap always passes the 500 ms check.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    // indication = null removes the press ripple. The interaction source is
                    // remembered so it stays the same across recompositions.
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClick = {
                            // Ignore repeated clicks within 500 ms
                            val current = System.currentTimeMillis()
                            if (current - lastClickTime > 500) {
                                onClueType(ClueType.IM_IN_ONE_HOUSE_ONE_PRICE)
                                // The time is updated only when a tap is accepted, so the window
                                // runs from the last accepted tap. Example: taps at 1000, 1300 and
                                // 1600 ms fire at 1000, drop 1300 (a gap of 300), and fire at 1600
                                // (a gap of 600).
                                lastClickTime = current
                            }
                        }
                    )
                }
                .fillMaxWidth()
                .background(ColorPalette.buttonBackground, buttonShape)
                .padding(vertical = 10.dp),
            color = ColorPalette.color10,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }

}

@Composable
fun RoomPriceList(
    modifier: Modifier = Modifier,
    showMore: Boolean = false,
    list: List<RoomPriceBean>,
    onClueType: (ClueType) -> Unit = {},
    onMoreClick: () -> Unit = {}
) {
    // Returning early on an empty list skips the header too, so the section takes no space at all.
    if (list.isEmpty()) return
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, sectionShape)
            .padding(vertical = 20.dp)
    ) {
        PriceHeader(
            showMore = showMore,
            onMoreClick = { onMoreClick() }
        )
        Spacer(Modifier.height(16.dp))
        // The shadow is set on the whole LazyRow, not on each card. The 12dp content padding lines
        // the first card up with the header's 12dp horizontal padding.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            contentPadding = PaddingValues(horizontal = 12.dp),
            modifier = Modifier
                .shadow(elevation = 15.dp)
        ) {
            // Items are given no key, so each card's remembered click state is tied to its
            // position in the list.
            items(list) {
                RoomPriceItem(
                    data = it,
                    onClueType = onClueType
                )
            }

        }
    }
}

/**
 * Header row with a title, a gradient tag, and the more entry, whose visibility comes from
 * showMore.
 */
@Composable
fun PriceHeader(
    modifier: Modifier = Modifier,
    showMore: Boolean,
    onMoreClick: () -> Unit = {}
) {
    Row(
        modifier = modifier.padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "一房一价",
            modifier = Modifier,
            style = TextStyles.sectionTitle
        )
        // Order matters in this modifier chain: the first padding puts an 8dp gap outside the
        // gradient. The second padding, applied after the background, adds 4dp and 2dp of space
        // inside the gradient around the text.
        Text(
            text = "价格清晰透明",
            modifier = Modifier
                .padding(start = 8.dp)
                .background(
                    brush = Brush.horizontalGradient(
                        0f to ColorPalette.color5,
                        1f to ColorPalette.color17
                    ),
                    shape = tagShape
                )
                .padding(horizontal = 4.dp, vertical = 2.dp),
            color = ColorPalette.color18,
            fontSize = 10.sp,
            fontWeight = FontWeight.Medium
        )
        // showMore decides whether this entry is visible. Taps on it are passed on to onMoreClick.
        showMoreListing(
            modifier = Modifier,
            visible = showMore,
            moreClick = { onMoreClick() }
        )
    }
}
