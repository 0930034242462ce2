/*
 * Renders chat message bodies as Compose views: house listings, images, link-style cards and plain
 * text bubbles. For house messages, houseMessage sends unsupported house types to the text bubble
 * through unknownHouseMessage. For supported types it draws a cover image and title, then passes
 * the body to one of four private summaries chosen by HouseType. Each summary builds two
 * single-line AnnotatedStrings, one for attributes and one for price, and shows a fallback label
 * when the price string stays empty. The card layouts share a 200dp maximum width, the color90
 * background and the spacingLarge shape.
 */
package chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auction.appendSeparator
import app.compose.loadImage
import app.res.ids.IconIds
import app.chat2.HOUSE_TYPE_NAMES
import app.compose.ColorPalette
import app.compose.AppFonts
import app.compose.appendStyled
import app.compose.spacingLarge
import app.compose.tagShape
import app.util.applyImageSize
import app.util.formatNumber
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.HouseType
import com.prisavex.im.type.PriceType
import com.prisavex.online.data.bean.kenum.ImgSizeEnum

/**
 * isSelf only matters on the unknown-type path, where it picks the bubble colors; supported house
 * messages look the same for both sides.
 */
@Composable
fun houseMessage(isSelf: Boolean, body: MessageBody.House) {
    // House types this version cannot render fall back to a hint text
    if (body.houseType !in HOUSE_TYPE_NAMES) {
        unknownHouseMessage(isSelf)
        // Returning here stops the card layout below from being emitted next to the hint bubble.
        return
    }
    // The background is painted with the spacingLarge shape first, and clip comes later in the
    // chain, so the clip acts on the children: the cover image's square corners are cut to the
    // same rounded outline.
    Column(
        Modifier
            .sizeIn(maxWidth = 200.dp)
            .background(ColorPalette.color90, spacingLarge)
            .clip(spacingLarge)
    ) {
        // With fillMaxWidth under the 200dp cap and a 1.78 aspect ratio, the cover is at most
        // 200dp wide and about 112dp tall (200 / 1.78 ≈ 112.4). If loading fails, the
        // imageSrcFailed icon is painted instead.
        loadImage(
            model = body.coverImgUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.78f),
            error = painterResource(IconIds.imageSrcFailed)
        )
        Text(
            body.title, color = ColorPalette.color1, fontSize = 14.sp,
            fontWeight = FontWeight.Bold, lineHeight = 19.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 2,
            modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 6.dp)
        )
        // A type that passed the HOUSE_TYPE_NAMES check but maps to none of these four falls to
        // else, which leaves only the cover and title with no summary rows.
        when (HouseType.nameOf(body.houseType)) {
            HouseType.SALE -> SaleSummary(body)
            HouseType.RENT -> RentSummary(body)
            HouseType.AUCTION -> AuctionSummary(body)
            HouseType.NEWHOUSE -> NewHouseSummary(body)
            else -> {}
        }
    }
}

@Composable
private fun SaleSummary(h: MessageBody.House) {
    // Each segment is appended only when present and non-empty, and each one, the first included,
    // is preceded by appendSeparator; a skipped segment adds no separator either.
    val text = buildAnnotatedString {
        h.apartment.takeIf { !it.isNullOrEmpty() }?.let {
            appendSeparator(); append(it)
        }
        h.builtupArea?.takeUnless { it.isEmpty() }?.let {
            // Area values are formatted one by one and joined with "~", with ㎡ added once at the
            // end, so two values read as a range "A~B㎡" and a single value as "A㎡".
            appendSeparator(); append(it.joinToString("~", postfix = "㎡") { a ->
                a.toDouble().formatNumber()
            })
        }
        h.direction.takeIf { !it.isNullOrEmpty() }?.let {
            appendSeparator(); append(it)
        }
        // Region and area names are joined with a space after null and empty names are dropped; if
        // both are missing, the joined string is empty and the segment is skipped.
        listOf(h.regionName, h.areaName).filter { !it.isNullOrEmpty() }.joinToString(" ")
            .takeIf { it.isNotEmpty() }?.let {
                appendSeparator(); append(it)
            }
    }
    Text(
        text,
        color = ColorPalette.color1,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 6.dp, end = 6.dp)
    )
    val text1 = buildAnnotatedString {
        // The price string must parse as a number greater than zero; a null, non-numeric, zero or
        // negative price skips the whole block, including the label.
        h.price?.toDoubleOrNull()?.takeIf { it > 0 }?.let {
            if (PriceType.nameOf(h.priceType) == PriceType.REFER) {
                appendStyled("参考价:", SpanStyle(fontSize = 11.sp))
            }
            // The total is shown in units of 万: it is divided by 10000 and truncated by toInt, so
            // a price of 2350000 shows as 235 and 1234567 shows as 123.
            appendStyled(
                (it / 10000).toInt().formatNumber(),
                SpanStyle(fontSize = 15.sp, fontFamily = AppFonts.numberFontFamily)
            )
            appendStyled("万", SpanStyle(fontSize = 12.sp))
        }
        // The unit price is appended independently of the total; when only the unit price is
        // present, the line starts with the two spaces.
        h.unitPrice?.toDoubleOrNull()?.takeIf { it > 0.0 }?.let {
            append("  ")
            appendStyled(
                it.formatNumber(),
                SpanStyle(color = ColorPalette.color19, fontSize = 12.sp, fontWeight = FontWeight.Normal)
            )
            appendStyled(
                "元/㎡",
                SpanStyle(color = ColorPalette.color19, fontSize = 10.sp, fontWeight = FontWeight.Normal)
            )
        }
        // length is the builder's current length, so the fallback appears only when neither price
        // block appended anything.
        if (length == 0) {
            appendStyled("暂无价格", SpanStyle(fontSize = 12.sp))
        }
    }
    Text(
        text1,
        color = ColorPalette.color39,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 6.dp, bottom = 12.dp)
    )
}

@Composable
private fun RentSummary(h: MessageBody.House) {
    // This attribute line is built the same way as in SaleSummary; each copy must be edited on its
    // own.
    val text = buildAnnotatedString {
        h.apartment.takeIf { !it.isNullOrEmpty() }?.let {
            appendSeparator(); append(it)
        }
        h.builtupArea?.takeUnless { it.isEmpty() }?.let {
            appendSeparator(); append(it.joinToString("~", postfix = "㎡") { a ->
                a.toDouble().formatNumber()
            })
        }
        h.direction.takeIf { !it.isNullOrEmpty() }?.let {
            appendSeparator(); append(it)
        }
        listOf(h.regionName, h.areaName).filter { !it.isNullOrEmpty() }.joinToString(" ")
            .takeIf { it.isNotEmpty() }?.let {
                appendSeparator(); append(it)
            }
    }
    Text(
        text,
        color = ColorPalette.color1,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 6.dp, end = 6.dp)
    )
    val text1 = buildAnnotatedString {
        // Rent prices are shown as the full number followed by 元/月, not scaled to 万, after the
        // same positive-number check.
        h.price?.toDoubleOrNull()?.takeIf { it > 0 }?.let {
            appendStyled(it.formatNumber(), SpanStyle(fontSize = 15.sp, fontFamily = AppFonts.numberFontFamily))
            appendStyled("元/月", SpanStyle(fontSize = 12.sp))
        }
        // The fallback shows when the price is null, unparsable or not above zero.
        if (length == 0) {
            appendStyled("暂无价格", SpanStyle(fontSize = 12.sp))
        }
    }
    Text(
        text1,
        color = ColorPalette.color39,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 6.dp, bottom = 12.dp)
    )
}

@Composable
private fun AuctionSummary(h: MessageBody.House) {
    val text = buildAnnotatedString {
        h.apartment.takeIf { !it.isNullOrEmpty() }?.let {
            appendSeparator(); append(it)
        }
        h.builtupArea?.takeUnless { it.isEmpty() }?.let {
            appendSeparator(); append(it.joinToString("~", postfix = "㎡") { a ->
                a.toDouble().formatNumber()
            })
        }
        h.direction.takeIf { !it.isNullOrEmpty() }?.let {
            appendSeparator(); append(it)
        }
        listOf(h.regionName, h.areaName).filter { !it.isNullOrEmpty() }.joinToString(" ")
            .takeIf { it.isNotEmpty() }?.let {
                appendSeparator(); append(it)
            }
    }
    Text(
        text,
        color = ColorPalette.color1,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 6.dp, end = 6.dp)
    )
    val text1 = buildAnnotatedString {
        // The starting price is scaled and truncated like the sale total, so 880000 becomes 88,
        // and it always carries the 起拍价 label with no price-type check.
        h.price?.toDoubleOrNull()?.takeIf { it > 0 }?.let {
            appendStyled("起拍价:", SpanStyle(fontSize = 11.sp))
            appendStyled(
                (it / 10000).toInt().formatNumber(),
                SpanStyle(fontSize = 15.sp, fontFamily = AppFonts.numberFontFamily)
            )
            appendStyled("万", SpanStyle(fontSize = 12.sp))
        }
        if (length == 0) {
            appendStyled("暂无价格", SpanStyle(fontSize = 12.sp))
        }
    }
    Text(
        text1,
        color = ColorPalette.color39,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 6.dp, bottom = 12.dp)
    )
}

@Composable
private fun NewHouseSummary(h: MessageBody.House) {
    // The region text is appended without a separator, so it leads the line; apartment and
    // direction are not shown for this type.
    val text = buildAnnotatedString {
        listOf(h.regionName, h.areaName).filter { !it.isNullOrEmpty() }.joinToString(" ")
            .takeIf { it.isNotEmpty() }?.let {
                append(it)
            }
        h.builtupArea?.takeUnless { it.isEmpty() }?.let {
            // appendSeparator runs before the built-up area even when no region text came before
            // it.
            appendSeparator(); append("建面 ${
                it.joinToString(
                    "~",
                    postfix = "㎡"
                ) { a -> a.toDouble().formatNumber() }
            }")
        }
    }
    Text(
        text,
        color = ColorPalette.color1,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 6.dp, end = 6.dp)
    )
    val text1 = buildAnnotatedString {
        // Only unitPrice is read here and price is ignored; a unit price that is missing or not
        // above zero leads to the fallback label below.
        h.unitPrice?.toDoubleOrNull()?.takeIf { it > 0 }?.let {
            appendStyled(it.formatNumber(), SpanStyle(fontSize = 15.sp, fontFamily = AppFonts.numberFontFamily))
            appendStyled("元/㎡", SpanStyle(fontSize = 12.sp))
        }
        if (length == 0) {
            appendStyled("暂无价格", SpanStyle(fontSize = 12.sp))
        }
    }
    Text(
        text1,
        color = ColorPalette.color39,
        fontWeight = FontWeight.Medium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = 12.dp, top = 10.dp, end = 6.dp, bottom = 12.dp)
    )
}

@Composable
fun imageMessage(body: com.prisavex.im.message.MessageBody.Image) {
    // Image messages are square: fillMaxWidth under the 200dp cap with ratio 1.0 gives at most 200
    // by 200dp, clipped to the spacingLarge shape last in the chain.
    loadImage(
        model = body.imgOssUrl.applyImageSize(ImgSizeEnum.SZ_F400_400.size),
        modifier = Modifier
            .sizeIn(maxWidth = 200.dp)
            .fillMaxWidth()
            .aspectRatio(1.0f)
            .clip(spacingLarge),
        error = painterResource(IconIds.imageSrcFailed)
    )
}

@Composable
fun cardMessage(body: MessageBody.Card) {
    // A null title, subtitle or tag list becomes an empty string, so the Text calls always get a
    // value and an absent tag is detected with isNotEmpty.
    val title = body.title ?: ""
    val subTitle = body.subTitle ?: ""
    val topLabel = body.tagNames?.firstOrNull() ?: ""
    Column(
        modifier = Modifier
            .sizeIn(maxWidth = 200.dp)
            .background(ColorPalette.color90, spacingLarge)
            .clip(spacingLarge),
    ) {
        Box {
            // When imgUrls is null or empty, null is passed to applyImageSize, and its result
            // decides what loadImage requests.
            loadImage(
                model = body.imgUrls?.firstOrNull().applyImageSize(ImgSizeEnum.SZ_F400_300.size),
                modifier = Modifier
                    .fillMaxWidth()
                    .aspectRatio(1.78f),
                error = painterResource(IconIds.imageSrcFailed)
            )
            // Only the first tag name is shown, overlaid on the image's top-start corner inside
            // the Box.
            if (topLabel.isNotEmpty()) {
                // Modifier order matters here: the first padding offsets the tag from the image
                // corner, the background fills the tagShape, and the last padding spaces the text
                // inside it.
                Text(
                    topLabel, color = ColorPalette.color90, fontSize = 10.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 4.dp, top = 4.dp)
                        .background(ColorPalette.tagBackground, tagShape)
                        .padding(horizontal = 4.dp, vertical = 1.dp)
                )
            }
        }
        Text(
            title, color = ColorPalette.color2, fontSize = 14.sp, fontWeight = FontWeight.Bold,
            lineHeight = 19.sp, overflow = TextOverflow.Ellipsis, maxLines = 2,
            modifier = Modifier.padding(start = 12.dp, top = 8.dp, end = 12.dp)
        )
        Text(
            subTitle, color = ColorPalette.subtitleColor, fontSize = 11.sp,
            overflow = TextOverflow.Ellipsis, maxLines = 1,
            modifier = Modifier.padding(start = 12.dp, top = 2.dp, end = 12.dp, bottom = 12.dp)
        )
    }
}

@Composable
fun textMessage(isSelf: Boolean, body: MessageBody.Text) {
    // isSelf swaps the colors: own messages get color90 text on selfBubble, and others get color1
    // text on a color90 bubble. background comes before padding, so the bubble also covers the
    // 12dp inset around the text.
    Text(
        text = body.msg,
        color = if (isSelf) ColorPalette.color90 else ColorPalette.color1, fontSize = 14.sp,
        lineHeight = 20.sp,
        modifier = Modifier
            .background(if (isSelf) ColorPalette.selfBubble else ColorPalette.color90, spacingLarge)
            .padding(12.dp)
    )
}

@Composable
fun unknownHouseMessage(isSelf: Boolean) {
    // The fixed hint is wrapped in a MessageBody.Text so it reuses textMessage's bubble and isSelf
    // coloring.
    textMessage(isSelf, MessageBody.Text("未知的房源类型，请升级最新版本查看"))
}
