/*
 * Renders one reservation card from a NewhouseReserveData: a header row with the time and a
 * colored status, a thin divider, then a picture with overlays beside a text column of title,
 * labels, region and price. Availability is read once from houseStatus and drives both a 0.5 alpha
 * on the picture and text column and a delisted badge over the picture. The price line is built by
 * the private PriceLineContent, which BookingItem places last in the text column.
 */
package reserve

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.showIconImage
import app.compose.loadImage
import app.auction.appendSeparator
import app.compose.ColorPalette
import app.compose.FontResolverHolder
import app.compose.Spacing
import com.prisavex.online.R

@Composable
fun BookingItem(
    data: NewhouseReserveData,
    modifier: Modifier = Modifier
) {

    // Only the exact string "ENABLED" counts as available; any other value, including an empty
    // one, dims the card and shows the badge.
    val enable = data.houseStatus == "ENABLED"
    val alpha = if (enable) 1.0f else 0.5f
    // Each status code maps to a palette color; "CLOSE" and "CANCEL" share one color, and any
    // unlisted code falls to the else branch.
    val statusColor = when (data.status) {
        "CLOSE" -> ColorPalette.color12

        "LOOKED" -> ColorPalette.color4

        "CANCEL" -> ColorPalette.color12

        "UNLOOKED" -> ColorPalette.color45

        else -> {
            ColorPalette.color82
        }
    }
    Row(
        modifier = modifier
    ) {
        Column {
            Row {
                // Only "LOOKED" gets the viewing-time prefix; every other status shows the
                // appointment-time prefix before data.time. Weight 1f lets this text take the free
                // width, so the status text stays at the right edge.
                Text(
                    text = if (data.status == "LOOKED") {
                        "看房时间："
                    } else {
                        "预约时间："
                    } + data.time,
                    fontSize = 12.sp,
                    modifier = Modifier
                        .weight(1f),
                    color = ColorPalette.color4
                )
                // The status text is hidden when it is empty or equals the "no status" placeholder
                // string.
                if (data.statusDesc.isNotEmpty() && data.statusDesc != "无状态") {
                    Text(
                        text = data.statusDesc,
                        fontSize = 12.sp,
                        color = statusColor,
                        fontWeight = FontWeight.Medium
                    )
                }
            }
            // Padding is applied before height and background, so only a 0.5 dp line is colored,
            // with 12 dp of blank space above and below it.
            Spacer(
                modifier = Modifier
                    .padding(top = 12.dp, bottom = 12.dp)
                    .height(0.5.dp)
                    .fillMaxWidth()
                    .background(ColorPalette.color24)
            )
            Row {
                // A fixed 112 by 84 dp frame clipped with Spacing.small; the children stack in
                // order, so the badge and video icon draw over the image.
                Box(
                    modifier = Modifier
                        .size(112.dp, 84.dp)
                        .clip(Spacing.small)
                ) {
                    // Only the image takes the dimming alpha, so the badge drawn over it stays
                    // fully opaque.
                    loadImage(
                        data.pictureUrl, modifier = Modifier.fillMaxSize().alpha(alpha),
                    )
                    if (!enable) {
                        // The first padding offsets the delisted badge from the corner, the
                        // background paints behind it, and the second padding spaces the text
                        // inside that background.
                        Text(
                            text = "已下架",
                            modifier = Modifier
                                .padding(start = 4.dp, top = 4.dp)
                                .background(ColorPalette.color15, Spacing.tiny)
                                .padding(horizontal = 4.dp, vertical = 1.dp),
                            color = ColorPalette.color90,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 6.dp, bottom = 6.dp)
                    ) {
                        if (data.hasVideo) {
                            // Size comes before the circle background and the inner padding, so
                            // the icon draws inside a 19 dp circle inset by 3 dp.
                            showIconImage(
                                R.drawable.ic_video, modifier = Modifier.size(19.dp)
                                    .background(ColorPalette.color9, CircleShape)
                                    .padding(3.dp)
                            )
                        }
                    }
                }
                // Weight 1f gives this column the width left after the picture; its alpha dims all
                // the text within it for unavailable houses.
                Column(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .weight(1f)
                        .alpha(alpha)
                ) {
                    Text(
                        text = data.title,
                        fontSize = 15.sp,
                        color = ColorPalette.color2,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                    )
                    // A separator goes before every non-empty label except the first one
                    val labelsText = buildAnnotatedString {
                        data.labels.forEachIndexed { index, label ->
                            if (label.isNotEmpty()) {
                                // Checking the builder's length rather than the index keeps
                                // leading empty labels from adding a separator: ["", "A", "B"]
                                // gives A, a separator, then B.
                                if (length > 0) {
                                    appendSeparator()
                                }
                                append(label)
                            }
                        }
                    }

                    Text(
                        text = labelsText,
                        fontSize = 11.sp,
                        color = ColorPalette.color4,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                    Text(
                        text = data.region,
                        fontSize = 11.sp,
                        color = ColorPalette.color4,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                    PriceLineContent(
                        data = data,
                        modifier = Modifier.padding(top = 6.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun PriceLineContent(
    data: NewhouseReserveData,
    modifier: Modifier = Modifier
) {

    val priceText = buildAnnotatedString {
        // The if block appends the styled price and also yields the unit as its value, so a price
        // "12000" becomes "12000" at 18 sp followed by the per-square-meter unit at the Text's 11
        // sp; an empty price yields only the "no price yet" text.
        val unit = if (data.avgPrice.isNotEmpty()) {
            withStyle(SpanStyle(fontSize = 18.sp, fontFamily = FontResolverHolder.getResolver())) {
                append(data.avgPrice)
            }
            "元/㎡"
        } else {
            "暂无价格"
        }
        append(unit)
    }
    Row(
        modifier = modifier
    ) {
        Text(text = priceText, fontSize = 11.sp, color = ColorPalette.color39, fontWeight = FontWeight.Medium)
    }
}
