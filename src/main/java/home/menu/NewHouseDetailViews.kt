/*
 * Renders the home-page "recent openings" card: a header row with a "more" link, followed by one
 * tile per new-house item arranged through spacedRowGrid. Each tile shows an image with VR, video
 * and sale-status overlays, then a discount marker, the garden name, the area line and the average
 * price. Both the header link and each tile wrap their click in a throttle object,
 * ThrottledOpenListAction or ThrottledOpenDetailAction. That object keeps its last-accepted time
 * in a Ref.LongRef that is remembered inside a composed modifier, so the time lives as long as
 * that clickable stays in composition. When the first item is a placeholder, every text and image
 * is drawn through the placeholder modifier instead of showing real content.
 */
package home.menu

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.R
import com.prisavex.online.data.bean.garden.fmtAreaAndBusiness
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import app.compose.showIconImage
import app.compose.loadImage
import kotlin.jvm.internal.Ref
import app.state.EventTracker
import app.compose.CardShape
import app.compose.ColorPalette
import app.compose.RunOnceEffect
import app.compose.ImageShape
import app.compose.TagShape
import app.compose.spacedRowGrid
import app.compose.VRLottieAnimation
import app.compose.placeholder
import app.util.ListBase
import app.util.applyImageSize

/**
 * Draws the whole card for a list of items. The first item alone decides placeholder mode for the
 * card.
 */
@Composable
fun NewHouseListContent(list: ListBase<NewHouseDetailBean>, modifier: Modifier = Modifier) {
    // An empty list emits nothing at all: no card background and no header.
    if (list.isEmpty()) {
        return
    }
    val isPlaceholder = list.first().isPlaceholder
    if (!isPlaceholder) {
        // The exposure lambda is remembered with the list as its key, so RunOnceEffect receives
        // the same lambda until a different list instance arrives. Placeholder lists skip this
        // call, so their fake items are never reported.
        RunOnceEffect(remember(list) { { EventTracker.HomeTracker.trackRecentOpeningExposure(list) } })
    }
    Column(
        modifier = modifier
            .background(ColorPalette.color90, CardShape)
            .padding(12.dp),
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "近期开盘",
                modifier = Modifier.placeholder(isPlaceholder),
                color = ColorPalette.color1,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // composed is needed because remember can only be called from composable scope, and a
            // plain Modifier chain is not composable; inside it, the click time is kept per use
            // site.
            Row(
                modifier = Modifier
                    .placeholder(isPlaceholder)
                    .composed {
                        // Throttle state starts from 0 and is kept across recompositions
                        val lastClickTime = remember { Ref.LongRef() }
                        // indication = null removes the press ripple. With 500 and a starting time
                        // of 0, the first tap always passes; a second tap 300 ms later is dropped.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null,
                            onClick = ThrottledOpenListAction(lastClickTime, 500),
                        )
                    }
                    .align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "更多新盘",
                    color = ColorPalette.color13,
                    fontSize = 11.sp,
                )
                Image(
                    painterResource(R.drawable.icon_arrow_right),
                    null,
                    Modifier.padding(start = 4.dp),
                )
            }
        }
        // Each item is passed to NewHouseDetailContent; the grid receives 3 and an 8.dp gap, and
        // the item index is ignored.
        spacedRowGrid(3, list, Modifier.padding(top = 8.dp), 8.dp) { _, item ->
            NewHouseDetailContent(item)
        }
    }
}

/**
 * Draws one tile. Every field is read from bean, and the tile does not read or write any other
 * state.
 */
@Composable
internal fun NewHouseDetailContent(bean: NewHouseDetailBean, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.composed {
            // Throttle state starts from 0 and is kept across recompositions
            val lastClickTime = remember { Ref.LongRef() }
            // This is the same throttle setup as the list link, with a 500 ms gap.
            clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = true,
                onClickLabel = null,
                role = null,
                onClick = ThrottledOpenDetailAction(lastClickTime, 500, bean),
            )
        },
    ) {
        // The 1.34 ratio sets height from width; for example, a 134 dp wide tile gets a 100 dp
        // tall image box. Clip comes before placeholder, so the placeholder is drawn inside the
        // rounded shape.
        Box(
            modifier = Modifier
                .aspectRatio(1.34f)
                .clip(ImageShape)
                .placeholder(bean.isPlaceholder),
        ) {
            // The picture URL is rewritten with the SZ_F400_300 size before loading; separate
            // painters cover the loading state and the failure state.
            loadImage(
                bean.model.pictureUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
                Modifier.fillMaxWidth(),
                painterResource(R.mipmap.image_placeholder),
                painterResource(R.mipmap.image_error),
            )

            // Badges stack left to right in the bottom-left corner, with VR first and video
            // second; the row is empty when neither flag is set.
            Row(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 6.dp, bottom = 6.dp),
            ) {
                if (bean.hasVr) {
                    VRLottieAnimation(Modifier.padding(end = 4.dp).size(18.dp))
                }

                if (bean.hasVideo) {
                    showIconImage(
                        R.mipmap.icon_video,
                        Modifier
                            .size(18.dp)
                            .background(ColorPalette.color90, CircleShape)
                            .padding(3.dp),
                    )
                }
            }

            // A null or empty status shows no tag. The first two literals get their own colors,
            // and any other text falls back to color15.
            bean.saleStatusDesc?.takeIf { it.isNotEmpty() }?.let {
                val tagColor = when (it) {
                    "在售" -> ColorPalette.color39
                    "待售" -> ColorPalette.color47
                    else -> ColorPalette.color15
                }
                // The first padding offsets the tag from the image corner, and the second pads the
                // text inside the colored background.
                Text(
                    text = it,
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(start = 4.dp, top = 4.dp)
                        .background(tagColor, TagShape)
                        .padding(horizontal = 4.dp, vertical = 1.dp),
                    color = ColorPalette.color90,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }

        // While loading, this row's placeholder covers 80% of the width; the area line below uses
        // 50% and the price uses 70%, which gives staggered skeleton bars.
        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .placeholder(bean.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.8f)),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The discount title is only tested for content and is never displayed; a non-empty
            // title shows a fixed one-character badge.
            bean.model.discountTitle?.takeIf { it.isNotEmpty() }?.let {
                Text(
                    text = "惠",
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .background(ColorPalette.color39, ImageShape)
                        .padding(start = 3.dp, end = 3.dp),
                    color = Color.White,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                )
            }

            // A missing garden gives an empty name; long names are cut to one line with an
            // ellipsis.
            Text(
                text = bean.model.garden?.name ?: "",
                color = ColorPalette.color2,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        // Area and business are joined by a middle dot; an empty line is shown when garden is
        // null.
        Text(
            text = bean.model.garden?.fmtAreaAndBusiness("·") ?: "",
            modifier = Modifier
                .padding(top = 2.dp)
                .placeholder(bean.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.5f)),
            color = ColorPalette.color12,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        AvgPriceText(
            bean.model.avgPrice,
            Modifier
                .padding(top = 4.dp)
                .placeholder(bean.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.7f)),
        )
    }
}

/**
 * Shows the price in a single row; prices of zero or below are shown as the no-price label.
 */
@Composable
private fun AvgPriceText(price: Double, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Zero, negative and missing-as-0 prices all take this branch.
        if (price <= 0.0) {
            Text(
                text = "暂无价格",
                color = ColorPalette.color39,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
            )
        } else {
            // toInt truncates the value, so 12345.9 is shown as "12345" followed by the unit text.
            Text(
                text = price.toInt().toString(),
                color = ColorPalette.color39,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                text = "元/㎡",
                color = ColorPalette.color39,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal,
            )
        }
    }
}
