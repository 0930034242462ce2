/*
 * Renders a home-screen section of featured second-hand listings: a header with a "more" link
 * above a three-column grid of cards. ResidenceList checks the list, runs exposure tracking when
 * the data is real, and hands each bean to ResidenceCard. Each card draws an image with badges, a
 * title, an area line and a price row built by PriceText. Placeholder styling follows the first
 * bean for the header and each bean for its own card. Both clickable areas keep their own last
 * accepted click time in composition state and drop taps that come within 500 ms of it.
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
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.garden.fmtAreaAndBusiness
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.compose.showIconImage
import app.compose.loadImage
import app.analytics.HomeRecommendedEvent
import app.compose.ColorPalette
import app.compose.Spacing
import app.compose.spacedRowGrid
import app.compose.RunOnceEffect
import app.compose.VRLottieAnimation
import app.compose.placeholder
import com.prisavex.online.R
import com.prisavex.online.R as HouseR
import app.util.ListBase
import app.util.applyImageSize
import navigation.Navigator
import app.state.EventTracker.HomeTracker
import app.state.EventTracker.HouseClickTracker

/**
 * 精选二手房列表
 */
@Composable
fun ResidenceList(
    list: ListBase<ResidenceBean>,
    modifier: Modifier = Modifier
) {
    // An empty list renders nothing, which also keeps list.first() below from throwing.
    if (list.isEmpty()) return

    // Only the head of the list decides placeholder mode for the header and for tracking, so a
    // list mixing placeholder and real beans is judged by its first item.
    val isPlaceholder = list.first().isPlaceholder
    if (!isPlaceholder) {
        // Placeholder lists skip this, so loading skeletons are never reported as exposure.
        RunOnceEffect { HomeTracker.trackQualitySaleExposure(list) }
    }

    Column(
        modifier
            .background(ColorPalette.color90, Spacing.spacingMedium)
            .padding(12.dp)
    ) {
        Box(modifier = Modifier.fillMaxWidth()) {
            Text(
                text = "精选二手房",
                modifier = Modifier.placeholder(isPlaceholder),
                color = ColorPalette.color2,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold
            )
            Row(
                modifier = Modifier
                    .placeholder(isPlaceholder)
                    .composed {
                        // Starting at 0 means the first tap always passes, because the current
                        // epoch time is far more than 500 ms after 0; remember inside composed
                        // gives each element its own timer.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        val interactionSource = remember { MutableInteractionSource() }
                        // ignore repeated clicks within 500 ms
                        clickable(interactionSource, null) {
                            val clickTime = System.currentTimeMillis()
                            // Example: a tap at t=1000 is accepted, a tap at 1400 is dropped (400
                            // is not more than 500), and a tap at 1501 is accepted; exactly 1500
                            // is dropped because the test is strict.
                            if (clickTime - lastClickTime > 500) {
                                // Opens the full sale list with default SaleListArgs, then records
                                // the click.
                                Navigator.navigate(SaleListPage::class, SaleListArgs())
                                HomeTracker.trackMoreQualitySaleClick()
                                lastClickTime = clickTime
                            }
                        }
                    }
                    .align(Alignment.CenterEnd),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "更多好房", color = ColorPalette.colorLink, fontSize = 11.sp)
                Image(
                    painter = painterResource(R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 4.dp)
                )
            }
        }
        // Each grid cell is a ResidenceCard; the index argument is ignored.
        spacedRowGrid(
            columns = 3,
            data = list,
            modifier = Modifier.padding(top = 8.dp),
            horizontalSpacing = 8.dp
        ) { _, it -> ResidenceCard(it) }
    }
}

@Composable
internal fun ResidenceCard(
    bean: ResidenceBean,
    modifier: Modifier = Modifier
) {
    // The click handling is chained onto the caller's modifier, so whatever the caller set on the
    // card is applied before it.
    val onClickModifier = modifier.composed {
        var lastClickTime by remember { mutableStateOf(0L) }
        val interactionSource = remember { MutableInteractionSource() }
        // ignore repeated clicks within 500 ms
        clickable(interactionSource, null) {
            val clickTime = System.currentTimeMillis()
            if (clickTime - lastClickTime > 500) {
                // Every card opens its detail as SALE whatever the bean holds, and the same type
                // goes to the analytics event.
                val hte = HouseTypeEnum.SALE
                Navigator.navResidenceDetail(
                    ResidenceDetailArgs(hte, bean.id, bean)
                )
                HomeRecommendedEvent(hte)
                // The module name is written into the map returned by fmtLogParams before it is
                // passed to the click tracker.
                bean.fmtLogParams.let {
                    it["moduleName"] = "精选二手房"
                    HouseClickTracker.trackHouseClickMap(it)
                }
                // Only accepted taps move the timer, so a stream of dropped taps does not extend
                // the 500 ms window.
                lastClickTime = clickTime
            }
        }
    }
    Column(modifier = onClickModifier) {
        // The image box keeps width over height at 1.325: a card 106 dp wide gets an image 80 dp
        // tall.
        Box(
            modifier = Modifier
                .aspectRatio(1.325f)
                .clip(Spacing.cardShape)
                .placeholder(bean.isPlaceholder)
        ) {
            loadImage(
                model = bean.pictureUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
                placeholder = painterResource(R.mipmap.ic_image_placeholder),
                error = painterResource(R.mipmap.ic_image_error),
                modifier = Modifier.fillMaxWidth()
            )
            // The video icon and the VR animation share this bottom-left row, so when both flags
            // are set they sit side by side.
            Row(modifier = Modifier.align(Alignment.BottomStart)) {
                if (bean.hasVideo) {
                    showIconImage(
                        id = R.drawable.ic_video,
                        modifier = Modifier.padding(start = 6.dp, bottom = 6.dp)
                    )
                }
                if (bean.hasVr) {
                    VRLottieAnimation(modifier = Modifier.padding(start = 6.dp, bottom = 6.dp).size(18.dp))
                }
            }
            // Declared after the image, so the must-see badge is drawn on top of it in the
            // top-left corner.
            if (bean.isMustSeeHouse) {
                showIconImage(
                    id = HouseR.drawable.ic_must_see,
                    modifier = Modifier.align(Alignment.TopStart).padding(start = 4.dp, top = 4.dp)
                )
            }
        }

        // A null title shows as empty text, and longer titles are cut to one ellipsized line.
        Text(
            //间隔8dp
            modifier = Modifier
                .padding(top = 8.dp)
                .placeholder(bean.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.8f)),
            text = bean.title.orEmpty(),
            color = ColorPalette.color2,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // One ellipsized line of garden text, produced by fmtAreaAndBusiness with "·" as its
        // argument.
        Text(
            modifier = Modifier
                .padding(top = 2.dp)
                .placeholder(bean.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.5f)),
            text = bean.garden.fmtAreaAndBusiness("·"),
            color = ColorPalette.color3,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // The title, area and price placeholder bars have widths of 80%, 50% and 70%, so the
        // loading lines are staggered.
        PriceText(
            bean.price,
            bean.priceType,
            Modifier
                .padding(top = 4.dp)
                .placeholder(bean.isPlaceholder, placeholderModifier = Modifier.fillMaxWidth(0.7f))
        )
    }
}

@Composable
private fun PriceText(
    price: Double,
    priceType: PriceTypeEnum,
    modifier: Modifier = Modifier
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Any price under 10000, including zero and negatives, shows the no-price label instead of
        // a number.
        if (price < 10000) {
            Text(
                text = "暂无价格",
                color = ColorPalette.color4,
                fontSize = 10.sp,
                fontWeight = FontWeight.Normal
            )
        } else {
            // A reference price gets a label in front of the number; any other price type shows
            // the number alone.
            if (priceType == PriceTypeEnum.REFER) {
                Text(text = "参考价:", color = ColorPalette.color4, fontSize = 10.sp, fontWeight = FontWeight.Normal)
            }
            // Integer division gives whole units of ten thousand and drops the rest: 2,359,999
            // becomes 235.
            Text(
                text = "${price.toInt() / 10000}",
                color = ColorPalette.color4,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
            // The unit label follows the number in a smaller font.
            Text(text = "万", color = ColorPalette.color4, fontSize = 10.sp, fontWeight = FontWeight.Normal)
        }
    }
}
