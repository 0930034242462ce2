/*
 * Renders a product card: a 108x81 dp image box on the left with a status badge and VR or video
 * icons, and a text column on the right with the title and property chips, a location line,
 * optional labels, a price row that ends in a caller-supplied tag, and an optional discount title.
 * An optional recommendation block spans the full width below. ProductCard is the entry point, and
 * the private extension composables each read fields of NewHouseItemData and draw inside the
 * modifiers it passes them. A disabled item fades the image and right column, changes the badge
 * and hides the VR animation.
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.ColorPalette
import app.compose.VRLottieAnimation
import app.compose.tagShape
import app.compose.cardShape
import app.compose.placeholder
import app.compose.showIconImage
import app.compose.loadImage
import com.prisavex.online.R

/**
 * 图标加一行说明文字
 */
@Composable
private fun ItemTitle(title: String, modifier: Modifier = Modifier) {
    // The caller's modifier, which carries the padding and placeholder, applies to the whole row,
    // and the icon and text are centred vertically.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        showIconImage(R.drawable.ic_product_label)
        Text(
            text = title,
            color = ColorPalette.labelText,
            fontSize = 11.sp,
            modifier = Modifier.padding(start = 4.dp)
        )
    }
}

/**
 * 商品卡片
 */
@Composable
fun ProductCard(data: NewHouseItemData, modifier: Modifier = Modifier, tag: @Composable () -> Unit = {}) {
    // 下架时整体半透明
    val alpha = if (data.isDisable) {
        // This value is applied separately to the image and to the right column, not to the Box,
        // so disabling an item (0.5) fades those two parts but leaves the badge and icons opaque.
        0.5f
    } else {
        1.0f
    }
    Column(modifier = modifier) {
        Row {
            // 左侧图片, 上面叠加角标
            Box(
                modifier = Modifier
                    .size(108.dp, 81.dp)
                    .clip(cardShape)
                    .placeholder(data.isPlaceholder)
            ) {
                // PriceTag is called after the image so that its badge and icons draw on top of
                // it.
                loadImage(data.pictureUrl, Modifier.fillMaxSize().alpha(alpha))
                PriceTag(data)
            }
            // 右侧文字信息
            Column(modifier = Modifier.padding(start = 12.dp).alpha(alpha)) {
                data.ProductDetails(Modifier.fillMaxWidth().placeholder(data.isPlaceholder))

                data.ProductSubtitle(
                    Modifier.padding(top = 4.dp).fillMaxWidth().placeholder(data.isPlaceholder)
                )

                // When labelNamesDesc is null or empty, the whole LabelList call is skipped, so
                // its 4 dp top gap disappears too.
                val tags = data.labelNamesDesc
                if (!tags.isNullOrEmpty()) {
                    LabelList(
                        tags,
                        Modifier
                            .padding(top = 4.dp)
                            .placeholder(data.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.5f))
                    )
                }

                // The tag lambda from ProductCard is forwarded into the trailing slot of the price
                // row; with the default empty lambda nothing is drawn there.
                data.ProductImage(Modifier.padding(top = 6.dp).placeholder(data.isPlaceholder)) {
                    tag()
                }

                // A null or empty discountTitle omits the ItemTitle row together with its 8 dp top
                // padding.
                val label = data.discountTitle
                if (!label.isNullOrEmpty()) {
                    ItemTitle(label, Modifier.padding(top = 8.dp).placeholder(data.isPlaceholder))
                }
            }
        }
        // The condition checks focusRecommendedWords while the text shown comes from recommendText.
        // This block sits outside the faded column, so it keeps full opacity.
        if (!data.focusRecommendedWords.isNullOrEmpty()) {
            data.ProductStats(
                Modifier
                    .padding(top = 12.dp)
                    .placeholder(data.isPlaceholder, placeholderModifier = Modifier.height(25.dp))
            )
        }
    }
}

/**
 * 价格行, 右侧为 tag
 */
@Composable
private fun NewHouseItemData.ProductImage(modifier: Modifier = Modifier, tag: @Composable () -> Unit = {}) {
    // The price text takes weight 1f, so it fills all width not used by the tag and pushes the tag
    // to the row's end.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = priceText,
            color = ColorPalette.accent,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f)
        )
        tag()
    }
}

/**
 * 带内联内容的说明文字, 最多两行
 */
@Composable
private fun NewHouseItemData.ProductStats(modifier: Modifier = Modifier) {
    // Inline content ids inside the text are resolved against the map from styleMap; an id
    // with no entry draws nothing.
    Text(
        text = recommendText,
        color = ColorPalette.secondaryText,
        fontSize = 11.sp,
        modifier = modifier
            .fillMaxWidth()
            .background(ColorPalette.lightBackground, cardShape)
            .padding(horizontal = 8.dp, vertical = 10.dp),
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        inlineContent = styleMap
    )
}

/**
 * 副标题, 单行
 */
@Composable
private fun NewHouseItemData.ProductSubtitle(modifier: Modifier = Modifier) {
    // The location is limited to one line and ellipsized when it is wider than the column.
    Text(
        text = locationText,
        color = ColorPalette.secondaryText,
        fontSize = 11.sp,
        modifier = modifier,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * 图片上的状态角标及 VR、视频图标
 */
@Composable
private fun BoxScope.PriceTag(data: NewHouseItemData) {
    // The focus icon replaces the status badge only for items that are not disabled. For example,
    // focus=true with isDisable=true goes to the else branch and shows the disabled badge.
    if (data.focus && !data.isDisable) {
        showIconImage(
            R.drawable.ic_product_focus,
            Modifier
                .align(Alignment.TopStart)
                .padding(start = 4.dp, top = 4.dp)
        )
    } else {
        // isDisable is checked first, so the disabled colour wins over any status; any status
        // other than the two exact strings gets the neutral colour.
        val badgeColor = if (data.isDisable) {
            ColorPalette.disabled
        } else if (data.status == "在售") {
            ColorPalette.accent
        } else if (data.status == "待售") {
            ColorPalette.pending
        } else {
            ColorPalette.neutral
        }
        // takeUnless yields null for a disabled item, so the elvis operator substitutes "已下架". The
        // first padding offsets the badge from the corner, and the background followed by the
        // inner padding forms the pill around the text.
        Text(
            text = data.status.takeUnless { data.isDisable } ?: "已下架",
            color = ColorPalette.onBadge,
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(start = 4.dp, top = 4.dp)
                .background(badgeColor, tagShape)
                .padding(horizontal = 4.dp, vertical = 1.dp),
        )
    }
    // Icons are laid out left to right from the image's bottom-start corner, with VR before video.
    Row(
        modifier = Modifier
            .align(Alignment.BottomStart)
            .padding(start = 6.dp, bottom = 6.dp)
    ) {
        // The VR animation is suppressed for disabled items, but the video icon below is shown
        // whenever hasVideo is true.
        if (data.hasVR && !data.isDisable) {
            VRLottieAnimation(Modifier.padding(end = 4.dp).size(19.dp))
        }
        if (data.hasVideo) {
            // The circle background fills the 19 dp size, and the 3 dp padding after it insets the
            // icon, leaving 13 dp for the drawable.
            showIconImage(
                R.drawable.ic_product_video,
                Modifier
                    .size(19.dp)
                    .background(ColorPalette.iconBackground, CircleShape)
                    .padding(3.dp)
            )
        }
    }
}

/**
 * 标题及属性标签
 */
@Composable
private fun NewHouseItemData.ProductDetails(modifier: Modifier = Modifier) {
    // The title's weight makes the property chips keep their natural width, while the title takes
    // what remains, wraps to two lines and then ellipsizes.
    Row(modifier = modifier) {
        Text(
            text = title,
            color = ColorPalette.primaryText,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
        // One bordered chip is drawn per entry, offset 2 dp down to align with the title; an empty
        // list leaves the title alone in the row.
        propertyTypesDesc.forEach {
            Text(
                text = it,
                modifier = Modifier
                    .padding(start = 4.dp, top = 2.dp)
                    .border(0.5.dp, ColorPalette.border, tagShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp),
                color = ColorPalette.secondaryText,
                fontSize = 11.sp,
            )
        }
    }
}
