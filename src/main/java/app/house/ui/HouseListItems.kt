/*
 * Renders house listing cards in Jetpack Compose. detailCard is the only public entry point. It
 * stacks a label and status row, the broker's avatar and name, and a thin divider, then hands the
 * same HouseBean to houseCard. houseCard places a cover image with corner badges beside a column
 * built from titleText, areaInfo, subtitleLine and a price composable chosen by house type. While
 * the bean equals HouseBean.empty(), the cover box and every text element get the placeholder
 * modifier, so the card can be shown before data arrives.
 */
package app.house.ui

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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import androidx.compose.material.Text
import com.prisavex.online.R
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.VRLottieAnimation
import app.compose.CoverShape
import app.compose.loadImage
import app.auction.appendSeparator
import app.compose.placeholder
import app.compose.tagShape
import app.util.orDefault

/**
 * Lays out a fixed 112x84 dp cover to the left of a text column. The shared alpha is applied to
 * the image and to the column but not to the badges, so the off-shelf badge stays opaque over a
 * faded picture.
 */
@Composable
private fun houseCard(house: HouseBean, modifier: Modifier = Modifier) {
    // Off-shelf listings are drawn faded
    val alpha = if (house.isOffShelf()) 0.5f else 1f
    Row(modifier = modifier) {
        Box(
            modifier = Modifier
                .size(112.dp, 84.dp)
                .clip(CoverShape)
                .placeholder(house == HouseBean.empty())
        ) {
            loadImage(
                house.imageUrl(),
                modifier = Modifier
                    .fillMaxSize()
                    .alpha(alpha)
            )
            // when runs only the first matching branch, so a house that is both off shelf and new
            // shows only the off-shelf badge. Both badges use the same top-start slot.
            when {
                house.isOffShelf() -> {
                    Text(
                        text = "已下架",
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 4.dp, top = 4.dp)
                            .background(ColorPalette.tagGray, tagShape)
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = ColorPalette.white,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                house.isNew() -> {
                    Text(
                        text = "新上",
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(start = 4.dp, top = 4.dp)
                            .background(ColorPalette.accent, tagShape)
                            .padding(horizontal = 4.dp, vertical = 1.dp),
                        color = ColorPalette.white,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // The animation sits at bottom-start so it cannot overlap the top-start badge. It is
            // hidden for off-shelf houses even when isShowTag() is true.
            if (house.isShowTag() && !house.isOffShelf()){
                VRLottieAnimation(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = 6.dp)
                        .size(18.dp),
                )
            }
        }
        Column(
            modifier = Modifier
                .padding(start = 12.dp)
                .alpha(alpha)
        ) {
            titleText(
                house = house,
                modifier = Modifier
                    .fillMaxWidth()
                    .placeholder(house == HouseBean.empty())
            )
            areaInfo(
                house = house,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .placeholder(house == HouseBean.empty())
            )
            subtitleLine(
                house = house,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .fillMaxWidth()
                    .placeholder(house == HouseBean.empty())
            )
            // SALE houses show a total price and RENT houses a monthly price. Any other type gets
            // no price line and no 8 dp gap.
            when (house.houseType()) {
                HouseTypeEnum.SALE -> {
                    totalPriceText(
                        house = house,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .placeholder(house == HouseBean.empty())
                    )
                }

                HouseTypeEnum.RENT -> {
                    priceText(
                        house = house,
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .placeholder(house == HouseBean.empty())
                    )
                }

                else -> {}
            }
        }
    }
}

/**
 * Joins district, block and area with a middle dot and drops empty parts, e.g. ("A", "", "C")
 * becomes "A·C". If all three are empty, no Text is emitted, so the line and its 4 dp top padding
 * disappear.
 */
@Composable
private fun subtitleLine(house: HouseBean, modifier: Modifier = Modifier) {
    val subtitle = listOf(
        house.district(),
        house.block(),
        house.area()
    )
        .filter { it.isNotEmpty() }
        .joinToString(separator = "·")
    if (subtitle.isNullOrEmpty().not()) {
        Text(
            text = subtitle,
            modifier = modifier,
            color = ColorPalette.textSecondary,
            fontSize = 11.sp,
        )
    }
}

/**
 * A non-empty price is drawn at 18 sp in the number font and followed by the 11 sp bold per-month
 * unit. An empty price string is replaced by a fixed fallback text with no unit.
 */
@Composable
private fun priceText(house: HouseBean, modifier: Modifier = Modifier) {
    val text = buildAnnotatedString {
        if (house.price().isNotEmpty()) {
            withStyle(style = SpanStyle(fontSize = 18.sp, fontFamily = AppFonts.number)) {
                append(house.price())
            }
            append("元/月")
        } else {
            append("暂无价格")
        }
    }
    Text(
        text = text,
        modifier = modifier,
        color = ColorPalette.price,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold
    )
}

/**
 * The label line is emitted only when valueLabel() is non-empty. It then takes weight 1 and pushes
 * the end-aligned status text to the right. Without it, the status text is the only child and sits
 * at the start of the row.
 */
@Composable
fun detailCard(data: HouseBean, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
    ) {
        Column(modifier = Modifier) {
            Row(modifier = Modifier) {
                if (data.valueLabel().isNullOrEmpty().not()){
                    Text(
                        text = "${data.titleLabel()}：${data.valueLabel()}",
                        modifier = Modifier.weight(1f),
                        color = ColorPalette.textSecondary,
                        fontSize = 12.sp,
                    )
                }
                // Colour is chosen by exact, case-sensitive match on the status code. Any other
                // value, including an empty one, falls through to textNormal.
                Text(text = data.statusText(), color = when(data.status()){
                    "LOOKED" -> ColorPalette.textSecondary
                    "CLOSE" -> ColorPalette.textDisabled
                    "UNLOOKED" -> ColorPalette.highlight
                    "CANCEL" -> ColorPalette.textDisabled
                    else -> ColorPalette.textNormal
                }, fontSize = 12.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.End)
            }
            Row (
                modifier = Modifier.padding(top = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ){
                // The icon is clipped to a 20 dp circle, and the default avatar drawable is passed
                // as the placeholder painter.
                loadImage(
                    data.iconRes(),
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .size(20.dp)
                        .clip(CircleShape),
                    placeholder = painterResource(R.drawable.ic_default_avatar)
                )
                // A fixed fallback broker name is passed to orDefault along with brokerName().
                Text(
                    text = data.brokerName().orDefault("默认经纪人"),
                    color = ColorPalette.textSecondary,
                    fontSize = 12.sp
                )
            }

            // Modifier order matters here. The outer 12 dp vertical padding wraps a 0.5 dp tall
            // box, and background comes last, so only that thin line is coloured. The total height
            // is 24.5 dp.
            Spacer(modifier = Modifier.padding(vertical = 12.dp).height(0.5.dp)
                .fillMaxWidth()
                .background(ColorPalette.divider)
            )
            houseCard(house = data)
        }
    }
}

/**
 * For example, price "350" with priceType REFER renders the reference prefix, then "350" at 18 sp,
 * then the unit suffix. Other price types omit the prefix. An empty price shows only the fallback
 * text, even for REFER.
 */
@Composable
private fun totalPriceText(house: HouseBean, modifier: Modifier = Modifier) {
    Row(modifier = modifier) {
        val text = buildAnnotatedString {
            if (house.price().isNotEmpty()) {
                if (house.priceType() == PriceTypeEnum.REFER){
                    append("参考价:")
                }
                withStyle(style = SpanStyle(fontSize = 18.sp, fontFamily = AppFonts.number)) {
                    append(house.price())
                }
                append("万")
            } else {
                append("暂无价格")
            }
        }
        Text(
            text = text,
            modifier = Modifier.alignByBaseline(),
            color = ColorPalette.price,
            fontSize = 11.sp
        )
    }
}

/**
 * Builds one line from roomLayout, then the area with a ㎡ suffix if areaUnit() is non-empty, then
 * the floor part. Each optional part is preceded by appendSeparator.
 */
@Composable
private fun areaInfo(house: HouseBean, modifier: Modifier = Modifier) {
    val text = buildAnnotatedString {
        append(house.roomLayout())
        if (house.areaUnit().isNotEmpty()) {
            appendSeparator()
            append(house.areaUnit() + "㎡")
        }
        // isNullOrBlank drops null and whitespace-only values. For example, floor "5" and
        // totalFloor "18" give "5-18" plus the floor suffix, while a blank totalFloor gives just
        // "5" plus the suffix. If both are dropped, the floor part and its separator are omitted.
        val floors = listOf(
            house.floor(),
            house.totalFloor()
        ).filter { it.isNullOrBlank().not() }
        if (floors.isNotEmpty()) {
            appendSeparator()
            append(floors.joinToString(separator = "-") + "层")
        }
    }
    // Limited to one line, so a long combination of layout, area and floors is cut with an
    // ellipsis instead of wrapping.
    Text(
        text = text,
        modifier = modifier,
        color = ColorPalette.textSecondary,
        fontSize = 11.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}

/**
 * Titles can wrap to at most two lines before being ellipsized, so the text column is taller than
 * the 84 dp cover whenever the title wraps.
 */
@Composable
private fun titleText(house: HouseBean, modifier: Modifier = Modifier) {
    Text(
        text = house.title(),
        modifier = modifier,
        color = ColorPalette.textPrimary,
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}
