/*
 * Renders one auction listing card with Compose from an AuctionItemData: a thumbnail carrying a
 * status tag and optional VR icon, a text column with title, description, labels, caption and
 * prices, and an optional start or end time strip with a cancel button. AuctionItems is the only
 * non-private function here; it lays out the card and hands each region to a private show
 * function, passing the same data plus a modifier that carries padding and the placeholder flag.
 * isDisable is read in several places: it dims the image and text column, greys and relabels the
 * status tag, and hides the VR icon.
 */
package app.auction

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.loadImage
import app.compose.showIconImage
import com.prisavex.online.R
import app.compose.cardShape
import app.compose.placeholder
import app.compose.tagShape

/**
 * Every placeholder-capable child receives data.isPlaceholder through its modifier, so the whole
 * card switches into placeholder mode together.
 */
@Composable
fun AuctionItems(
    data: AuctionItemData,
    modifier: Modifier = Modifier,
    onCancelReminder: (() -> Unit)? = null
) {
    // Only the image and the text column use this alpha, so a disabled card shows at half opacity
    // while the status tag on top of the image stays fully opaque.
    val alpha = if (data.isDisable) 0.5f else 1f
    Column(modifier = modifier) {
        // 卡片内容区域
        Row {
            // Fixed 108 by 81 dp thumbnail clipped to cardShape; the status tag and VR icon are
            // drawn inside it with BoxScope alignment.
            Box(
                modifier = Modifier
                    .size(108.dp, 81.dp)
                    .clip(cardShape)
                    .placeholder(data.isPlaceholder)
            ) {
                loadImage(data.pictureUrl, Modifier.fillMaxSize().alpha(alpha))

                // 状态标签
                showStatusTag(data)
            }
            Column(
                modifier = Modifier
                    .padding(start = 12.dp)
                    .alpha(alpha)
            ) {
                showTitleRow(data, Modifier.fillMaxWidth().placeholder(data.isPlaceholder))
                showDescriptionText(
                    data,
                    Modifier
                        .padding(top = 4.dp)
                        .fillMaxWidth()
                        .placeholder(data.isPlaceholder)
                )
                LabelList(
                    data.labelNamesDesc,
                    Modifier
                        .padding(top = 4.dp)
                        .placeholder(data.isPlaceholder),
                    {
                        // This row goes to LabelList as its third argument and holds up to two
                        // outlined tags, the 24-hour new tag and the discount tag, each shown only
                        // when its field has text.
                        Row {
                            if (!data.newMark.isNullOrEmpty()) {
                                Text(
                                    text = "24h新上",
                                    modifier = Modifier
                                        .border(0.5.dp, ColorPalette.newTagBorderColor, tagShape)
                                        .padding(horizontal = 4.dp, vertical = 1.dp),
                                    color = ColorPalette.newTagTextColor,
                                    fontSize = 11.sp
                                )
                            }
                            // Copied to a local so the null check on the next line can smart-cast
                            // it for the string template.
                            val discount = data.discount
                            if (!discount.isNullOrEmpty()) {
                                // For example, a discount of "8.5" renders as "8.5折". The start
                                // padding of 4 dp adds a gap only when the new tag shows before
                                // it.
                                Text(
                                    text = "${discount}折",
                                    modifier = Modifier
                                        .padding(start = (if (data.newMark.isNotBlank()) 4 else 0).dp)
                                        .border(0.5.dp, ColorPalette.discountBorderColor, tagShape)
                                        .padding(horizontal = 4.dp, vertical = 1.dp),
                                    color = ColorPalette.discountTextColor,
                                    fontSize = 11.sp
                                )
                            }
                        }
                    }
                )
                Caption(data.subwayDesc, data.isPlaceholder)

                // 价格行
                showPriceRow(
                    data,
                    Modifier
                        .padding(top = 6.dp)
                        .placeholder(data.isPlaceholder)
                )
            }
        }

        // 拍卖时间及取消提醒
        if (onCancelReminder != null) {
            // Shown only when the caller passes onCancelReminder; the default null leaves the card
            // without the time strip.
            showTimeAndReminder(
                data,
                Modifier
                    .padding(top = 12.dp)
                    .placeholder(data.isPlaceholder),
                onCancelReminder
            )
        }
    }
}

@Composable
private fun showTimeAndReminder(
    data: AuctionItemData,
    modifier: Modifier = Modifier,
    onCancelReminder: () -> Unit
) {
    Row(
        modifier = modifier
            .background(
                Brush.horizontalGradient(listOf(Color(0xFFFFF6EB), ColorPalette.lightColor)),
                cardShape
            )
            .padding(horizontal = 8.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the status UPCOMING_AUCTION gets the start-time label and auctionStartTime; every
        // other status, IN_AUCTION included, shows the end-time label with auctionEndTime.
        val content = if (data.status == "UPCOMING_AUCTION")
            "开拍时间：" else "结束时间："
        Text(
            text = content,
            color = ColorPalette.reminderTimeColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        val time = if (data.status == "UPCOMING_AUCTION") data.auctionStartTime else data.auctionEndTime
        Text(
            text = time,
            color = ColorPalette.reminderTimeColor,
            fontSize = 12.sp
        )
        // Takes all spare width in the row, pushing the cancel button to the far end.
        Spacer(Modifier.weight(1f))

        Text(
            text = "取消提醒",
            modifier = Modifier
                .border(0.5.dp, ColorPalette.cancelBorderColor, RoundedCornerShape(12.dp))
                .composed {
                    // composed gives the modifier a composition of its own, so remember can keep
                    // lastClickTime across recompositions for this button.
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null
                    ) {
                        // 500 毫秒内的重复点击被忽略
                        val currentTime = System.currentTimeMillis()
                        // The check is strict and the time is saved only when a click fires.
                        // Example: a click at 1000 ms fires, one at 1300 ms (300 apart) is dropped
                        // without moving the window, and one at 1600 ms (600 apart) fires again.
                        if (currentTime - lastClickTime > 500) {
                            onCancelReminder()
                            lastClickTime = currentTime
                        }
                    }
                }
                .padding(horizontal = 10.dp, vertical = 4.dp),
            color = ColorPalette.secondaryTextColor,
            fontSize = 11.sp
        )
    }
}

@Composable
private fun showPriceRow(
    data: AuctionItemData,
    modifier: Modifier = Modifier
) {
    // 价格行
    Row(modifier = modifier) {
        // Example: price "120" gives "起拍价:" then "120" at 18 sp in the price font shifted slightly
        // down, then "万". An empty price shows "暂无价格" in place of the whole phrase.
        Text(
            text = buildAnnotatedString {
                if (data.price.isNotEmpty()) {
                    append("起拍价:")
                    withStyle(
                        SpanStyle(
                            fontSize = 18.sp,
                            fontFamily = AppFonts.priceFamily,
                            baselineShift = BaselineShift(-0.1f)
                        )
                    ) {
                        append(data.price)
                    }
                    append("万")
                } else append("暂无价格")
            },
            modifier = Modifier.alignByBaseline(),
            color = ColorPalette.priceColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
        // Both texts use alignByBaseline, so the 11 sp reference price sits on the same baseline
        // as the starting price line. An empty referPrice omits it.
        if (data.referPrice.isNotEmpty()) {
            Text(
                text = "参考价:${data.referPrice}万",
                modifier = Modifier.padding(start = 8.dp).alignByBaseline(),
                color = ColorPalette.referencePriceColor,
                fontSize = 11.sp
            )
        }
    }
}

@Composable
private fun showTitleRow(
    data: AuctionItemData,
    modifier: Modifier = Modifier
) {
    // At most two lines with an ellipsis; inlineContent is passed through so any inline
    // placeholders in titleText can render.
    Text(
        text = data.titleText,
        modifier = modifier,
        color = ColorPalette.titleColor,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        inlineContent = data.inlineContent
    )
}

@Composable
private fun BoxScope.showStatusTag(
    data: AuctionItemData
) {
    // 状态标签渐变色
    val colors = when {
        // isDisable is tested first, so a disabled item gets the grey gradient whatever its
        // status; unknown statuses fall to the lighter grey default.
        data.isDisable -> listOf(Color(0xFF999999), Color(0xFF999999))
        data.status == "IN_AUCTION" -> listOf(Color(0xFFFF7919), Color(0xFFFF4019))
        data.status == "UPCOMING_AUCTION" -> listOf(Color(0xFF35B374), Color(0xFF3DCC78))
        else -> listOf(Color(0xFFA6A6A6), Color(0xFFBFBFBF))
    }

    Text(
        text = data.statusDesc.takeIf { !data.isDisable } ?: "已下架",
        modifier = Modifier
            .align(Alignment.TopStart)
            .background(Brush.horizontalGradient(colors), RoundedCornerShape(bottomEnd = 4.dp))
            .padding(horizontal = 6.dp, vertical = 3.dp),
        color = ColorPalette.lightColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.Bold
    )

    // The VR icon needs both hasVR and an enabled item.
    if (data.hasVR && !data.isDisable) {
        showIconImage(
            R.mipmap.ic_vr,
            Modifier
                .align(Alignment.BottomStart)
                .padding(start = 6.dp, bottom = 6.dp)
                .size(18.dp)
        )
    }
}

@Composable
private fun showDescriptionText(
    data: AuctionItemData,
    modifier: Modifier = Modifier
) {
    // Example: houseType H, area "89", direction D, region R and business B give H, 89㎡, D and
    // "R·B", with appendSeparator between them. Empty area, direction or region-business parts are
    // skipped along with their separator.
    val text = buildAnnotatedString {
        // 第一区块：单体+面积+朝向
        append(data.houseType)
        if (data.buildingArea.isNotEmpty()) {
            appendSeparator()
            append("${data.buildingArea}㎡")
        }
        val direction = data.directionDesc
        if (!direction.isNullOrEmpty()) {
            appendSeparator()
            append(direction)
        }

        // 第二区块：区域+商圈
        val block2 = listOf(data.region, data.business)
            .filter { it.isNotEmpty() }
            .joinToString("·")
        // If only one of region and business has text, no dot appears; if both are empty, the
        // whole second block and its separator are left out.
        if (block2.isNotEmpty()) {
            appendSeparator()
            append(block2)
        }
    }

    // Kept to one line with an ellipsis, so the later blocks are the first to be cut off on narrow
    // cards.
    Text(
        text = text,
        modifier = modifier,
        color = ColorPalette.secondaryTextColor,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
