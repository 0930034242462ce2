/*
 * Draws one listing as a Compose card from a single ListingBean. The card has an optional
 * opening-date header, a thumbnail with a delisted tag and a badge, and a text column with title,
 * tags, description and price. ListingCard reads every field straight from the bean and hands the
 * price line to PriceLabel. Any status other than enabled dims the image and the text column to
 * half opacity.
 */
package app.listing

import app.compose.showIconImage
import app.compose.loadImage
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auction.appendSeparator
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.cardShape
import app.compose.placeholder
import app.compose.tagShape
import app.util.orDefault
import reminder.ReminderType
import com.prisavex.online.R
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun ListingCard(data: ListingBean, modifier: Modifier) {
    // Only the exact string "ENABLED" counts as enabled. Any other status, including an empty one,
    // gives alpha 0.5.
    val enabled = data.status == "ENABLED"
    val alpha = if (enabled) 1.0f else 0.5f
    Row(modifier = modifier) {
        Column {
            // The header row and its divider appear only for listings whose type matches the
            // OpenTip reminder type.
            if (data.type == ReminderType.OpenTip.type) {
                Row {
                    Text(
                        text = "开盘时间：${data.openDate.orDefault("待定")}",
                        modifier = Modifier.weight(1f),
                        color = ColorPalette.color91,
                        fontSize = 12.sp
                    )
                    // Opened once the open date has passed
                    val openTime = if (data.openDate.isNotEmpty()) {
                        // The date is parsed as yyyy-MM-dd in the default locale, which gives
                        // midnight of that day, so the label switches as that day begins. If parse
                        // yields null, the elvis gives 0L and the listing counts as opened.
                        System.currentTimeMillis() > SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(
                            data.openDate)?.time ?: 0L
                    } else {
                        false
                    }
                    Text(
                        text = if (openTime) "已开盘" else "未开盘",
                        color = if (openTime) ColorPalette.color4 else ColorPalette.color5,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Divider(
                    modifier = Modifier.padding(vertical = 12.dp).fillMaxWidth(),
                    color = ColorPalette.dividerColor,
                    thickness = 0.5.dp
                )
            }
            Row {
                // The thumbnail has a fixed 112x84 dp size and is clipped to the card shape. The
                // placeholder modifier sits under the loaded image.
                Box(
                    modifier = Modifier.size(112.dp, 84.dp).clip(cardShape).placeholder(data.placeholder)
                ) {
                    // Alpha is set on the image alone, so the tag and badge drawn after it stay
                    // fully opaque on top.
                    data.imageUrl.loadImage(Modifier.fillMaxSize().alpha(alpha))
                    if (!enabled) {
                        Text(
                            text = "已下架",
                            modifier = Modifier.padding(start = 4.dp, top = 4.dp)
                                .background(ColorPalette.color6, tagShape)
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // This row is pinned to the bottom-left corner of the thumbnail, inset 6 dp.
                    Row(
                        modifier = Modifier.align(Alignment.BottomStart).padding(start = 6.dp, bottom = 6.dp)
                    ) {
                        if (data.showBadge) showIconImage(
                            R.drawable.ic_vr_share,
                            Modifier.size(19.dp).background(ColorPalette.badgeBackground, CircleShape).padding(3.dp)
                        )
                    }
                }
                // Modifiers apply in order, so the whole padded column is dimmed. weight(1f) gives
                // it the width left after the thumbnail.
                Column(
                    modifier = Modifier.alpha(alpha).padding(horizontal = 12.dp).weight(1f)
                ) {
                    Text(
                        data.title,
                        color = ColorPalette.color73,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 2
                    )
                    Text(
                        buildAnnotatedString {
                            // A separator goes before each non-empty tag except the first, and
                            // empty tags add nothing. For example, tags a, empty, b give a, then
                            // one separator, then b, with no doubled separator.
                            data.tags.forEachIndexed { index, tag ->
                                if (tag.isNotEmpty() && index != 0) appendSeparator()
                                append(tag)
                            }
                        },
                        modifier = Modifier.padding(top = 4.dp),
                        color = ColorPalette.color91,
                        fontSize = 11.sp
                    )
                    Text(
                        data.description,
                        modifier = Modifier.padding(top = 4.dp),
                        color = ColorPalette.color91,
                        fontSize = 11.sp
                    )
                    PriceLabel(data, Modifier.padding(top = 6.dp))
                }
            }
        }
    }
}

/**
 * Shows the price in an 18 sp app font followed by the per-square-metre unit at 11 sp. With no
 * price, it shows only the no-price text.
 */
@Composable
private fun PriceLabel(data: ListingBean, modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        val priceText = buildAnnotatedString {
            // The branch value becomes the suffix. In the price branch, withStyle has already
            // appended the styled price before the suffix is returned.
            val suffix = if (data.price.isNotEmpty()) {
                withStyle(
                    SpanStyle(
                        fontSize = 18.sp,
                        fontFamily = AppFonts.fontFamily
                    )
                ) {
                    append(data.price)
                }
                "元/㎡"
            } else {
                "暂无价格"
            }
            // The suffix is appended after the styled span, so it keeps the Text's 11 sp size.
            append(suffix)
        }
        Text(
            text = priceText,
            color = ColorPalette.color39,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
