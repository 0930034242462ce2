/*
 * Builds a Compose listing card for one ResidenceItemData. HouseCard splits the row into an image
 * column and a text column, and hands each piece to a private composable that reads its fields
 * straight from the same data object. Every piece checks data.placeholderFlag, so the whole card
 * switches to placeholder mode at once. isDisable both dims parts of the card and changes which
 * badges appear. bizType picks the price line, and recommendLabelType picks the recommendation
 * tag, while LabelList, Caption and appendSeparator are public and take plain inputs instead of
 * the whole data object.
 */
package app.auction

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.IconText
import app.compose.ImageShape
import app.compose.TagShape
import app.compose.placeholder
import app.compose.loadImage
import app.compose.showIconImage
import com.prisavex.online.R
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.online.data.bean.kenum.HouseTypeEnum

/**
 * Listing row with a fixed-size image on the left and text on the right. Every part takes the
 * placeholder modifier while data.placeholderFlag is set. overlay defaults to the caption line, and
 * callers may replace it.
 */
@Composable
fun HouseCard(
    data: ResidenceItemData,
    modifier: Modifier = Modifier,
    imageContent: () -> String = { data.pictureUrl },
    overlay: @Composable () -> Unit = { Caption(data.subwayDesc, data.placeholderFlag) }
) {
    // Only the image and the right column use this value. StatusBadge and the browsing label stay
    // fully opaque, so a disabled card shows its badge at full strength over a half-transparent
    // image.
    val alpha = if (!data.isDisable) 1f else 0.5f  // 根据房屋状态调整透明度
    Row(modifier = modifier) {
        // 左侧：房屋图片及角标
        Column {
            // The box is fixed at 108 by 81 dp and clipped to ImageShape, so the image and the
            // badges share one outline. StatusBadge must be called inside this Box because it
            // aligns through BoxScope.
            Box(modifier = Modifier.size(108.dp, 81.dp).clip(ImageShape).placeholder(data.placeholderFlag)) {
                loadImage(imageContent(), Modifier.fillMaxSize().alpha(alpha))
                StatusBadge(data)
            }
            // The browsing label appears only when it is non-empty, so an empty string adds no
            // extra 4 dp gap under the image.
            if (data.browsingLabel.isNotEmpty()) {
                Text(
                    text = data.browsingLabel,
                    modifier = Modifier.padding(top = 4.dp).placeholder(data.placeholderFlag),
                    color = ColorPalette.secondaryText,
                    fontSize = 11.sp
                )
            }
        }

        // 右侧：房屋信息
        Column(modifier = Modifier.padding(start = 12.dp).alpha(alpha)) {
            Heading(data, modifier = Modifier.fillMaxWidth().placeholder(data.placeholderFlag))

            Subtitle(data, modifier = Modifier.padding(top = 4.dp).fillMaxWidth().placeholder(data.placeholderFlag))

            // labelNamesDesc may be null. Both null and an empty list skip LabelList, and while
            // loading, its placeholder covers half the column width.
            val labels = data.labelNamesDesc
            if (!labels.isNullOrEmpty()) {
                LabelList(
                    labels,
                    modifier = Modifier.padding(top = 4.dp)
                        .placeholder(data.placeholderFlag, placeholderModifier = Modifier.fillMaxWidth(0.5f))
                )
            }

            // overlay is drawn between the labels and the price. With the default, it is Caption,
            // which draws nothing when subwayDesc is null or empty.
            overlay()

            // 根据房屋类型显示不同的价格
            when (data.bizType) {
                // SALE shows the total price plus an optional unit price. RENT shows priceText
                // alone. Any other bizType draws no price line at all.
                HouseTypeEnum.SALE -> {
                    PriceLabel(data, modifier = Modifier.padding(top = 6.dp).placeholder(data.placeholderFlag))
                }
                HouseTypeEnum.RENT -> {
                    RentPrice(data, modifier = Modifier.padding(top = 6.dp).placeholder(data.placeholderFlag))
                }
                else -> {}
            }

            // TypeTag draws nothing unless recommendLabelType is one of its four known values and
            // recommendLabel is non-empty.
            TypeTag(
                data,
                modifier = Modifier.padding(top = 2.dp)
                    .placeholder(data.placeholderFlag, placeholderModifier = Modifier.fillMaxWidth(0.5f))
            )
        }
    }
}

/**
 * Both texts align by baseline, so the bold total and the smaller unit price sit on the same text
 * line.
 */
@Composable
private fun PriceLabel(data: ResidenceItemData, modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        Text(
            text = data.priceText,
            modifier = Modifier.alignByBaseline(),
            color = ColorPalette.priceText,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
        // The unit price is added only when it is non-empty. For example, unitPrice "52000" shows
        // as "52000元/㎡ " with its trailing space, 8 dp after the total.
        if (data.unitPrice.isNotEmpty()){
            Text(
                text = "${data.unitPrice}元/㎡ ", // 单价加上元/㎡单位
                modifier = Modifier.padding(start = 8.dp).alignByBaseline(),
                color = ColorPalette.secondaryText,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Draws priceText alone, with the same color, size and weight as the total in PriceLabel, and with
 * no unit-price part.
 */
@Composable
private fun RentPrice(data: ResidenceItemData, modifier: Modifier = Modifier) {
    Text(
        text = data.priceText,
        modifier = modifier,
        color = ColorPalette.priceText,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The title may wrap to two lines before it is cut with an ellipsis. inlineContent supplies the
 * content for any inline placeholders embedded in the annotated titleText.
 */
@Composable
private fun Heading(data: ResidenceItemData, modifier: Modifier = Modifier) {
    Text(
        text = data.titleText,
        modifier = modifier,
        color = ColorPalette.titleText,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        inlineContent = data.inlineContent
    )
}

/**
 * Kept to a single line with an ellipsis, so long detail text never pushes the labels and price
 * further down.
 */
@Composable
private fun Subtitle(data: ResidenceItemData, modifier: Modifier = Modifier) {
    Text(
        text = data.detailText,
        modifier = modifier,
        color = ColorPalette.subtitleText,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Returns before composing anything for null or empty text, so callers can pass a nullable field
 * directly. Its placeholder spans 60% of the available width.
 */
@Composable
fun Caption(text: String?, placeholder: Boolean) {
    if (text.isNullOrEmpty()) return
    IconText(
        text,
        TextStyle(color = ColorPalette.captionText, fontSize = 11.sp),
        Modifier.padding(top = 4.dp).placeholder(placeholder, placeholderModifier = Modifier.fillMaxWidth(0.6f)),
        painterResource(R.mipmap.ic_caption),
        iconSpacing = 2.dp
    )
}

/**
 * Only one top-start badge is drawn, because the when takes the first true flag in the order
 * history, disabled, must-see. A listing that is both isShowHistory and isDisable therefore shows
 * the history text, not the delisted one.
 */
@Composable
private fun BoxScope.StatusBadge(data: ResidenceItemData) {
    // 左上角状态标签
    when {
        data.isShowHistory -> {
            Text(
                text = "同居室好价",
                modifier = Modifier.align(Alignment.TopStart)
                    .padding(start = 4.dp, top = 4.dp)
                    .background(ColorPalette.historyBadgeBackground, TagShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = ColorPalette.badgeText,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
        data.isDisable -> {
            Text(
                text = "已下架",
                modifier = Modifier.align(Alignment.TopStart)
                    .padding(start = 4.dp, top = 4.dp)
                    .background(ColorPalette.disabledBadgeBackground, TagShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = ColorPalette.badgeText,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold
            )
        }
        data.isMustSee -> {
            showIconImage(
                R.drawable.ic_must_see,
                Modifier.align(Alignment.TopStart).padding(start = 4.dp, top = 4.dp)
            )
        }
    }

    // 底部的 VR / 视频图标
    if (!data.isDisable) {
        // The VR and video icons are left out on disabled listings. When both flags are set, they
        // sit side by side, each 18 dp with 6 dp start padding.
        Row(modifier = Modifier.align(Alignment.BottomStart)) {
            if (data.hasVR) {
                showIconImage(R.mipmap.ic_vr, Modifier.padding(start = 6.dp, bottom = 6.dp).size(18.dp))
            }
            if (data.hasVideo) {
                showIconImage(R.drawable.ic_video, Modifier.padding(start = 6.dp, bottom = 6.dp).size(18.dp))
            }
        }
    }
}

@Composable
private fun TypeTag(data: ResidenceItemData, modifier: Modifier = Modifier) {
    // An unknown or null recommendLabelType returns from the composable here, before anything is
    // drawn.
    val icon = when (data.recommendLabelType) {
        "LAYOUT" -> painterResource(R.drawable.ic_recommend)
        "REGION" -> painterResource(R.drawable.ic_recommend_region)
        "REFER" -> painterResource(R.drawable.ic_recommend)
        "PRICE_CUT" -> painterResource(R.drawable.ic_recommend)
        else -> return
    }

    // The same four types are matched again to pick the color. Only REGION has its own icon and
    // color, and LAYOUT, REFER and PRICE_CUT share both.
    val theColor = when(data.recommendLabelType){
        "LAYOUT" -> ColorPalette.recommendText
        "REGION" -> ColorPalette.regionRecommendText
        "REFER" -> ColorPalette.recommendText
        "PRICE_CUT" -> ColorPalette.recommendText
        else -> return
    }
    // The label is checked after the type, so a known type with an empty label still draws
    // nothing. The !! on the next line relies on this check.
    if (data.recommendLabel.isNullOrEmpty()){ return }
    val txt = data.recommendLabel!!

    IconText(
        txt,
        TextStyle(color = theColor, fontSize = 11.sp),
        modifier,
        icon,
        iconSpacing = 4.dp
    )

}

// 标签组件
@Composable
fun LabelList(
    labels: List<String>,
    modifier: Modifier = Modifier,
    content1: @Composable() (() -> Unit)? = null,
    content2: @Composable() (() -> Unit)? = null
) {
    // Returns early only when there are no labels and neither slot is given. With an empty list
    // but a slot present, the FlowRow still composes with just that slot.
    if (labels.isEmpty() && content1 == null && content2 == null) return
    // FlowRow wraps its children onto new lines, with 4 dp between items and between lines.
    // content1 comes before the labels and content2 after them.
    FlowRow(modifier = modifier, mainAxisSpacing = 4.dp, crossAxisSpacing = 4.dp) {
        content1?.invoke()
        labels.forEach { label ->
            Text(
                text = label,
                modifier = Modifier
                    .border(0.5.dp, ColorPalette.tagBorder, TagShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = ColorPalette.tagText,
                fontSize = 11.sp
            )
        }
        content2?.invoke()
    }
}


/**
 * Adds a styled " | " only when the builder already holds text, so it can be called before every
 * part without producing a leading separator. For example, "3室", separator, "89㎡" gives "3室 |
 * 89㎡", while a separator on an empty builder adds nothing.
 */
fun AnnotatedString.Builder.appendSeparator() {
    if (length == 0) return
    withStyle(SpanStyle(color = ColorPalette.separator)) {
        append(" | ")
    }
}
