/*
 * Renders a card of other listings from the same garden on a residence detail screen, made of a
 * title row, an optional link to all listings, and a VerticalGrid of listing tiles.
 * recommendTheSameGarden loads one page through ResidenceRepo inside produceState and draws
 * nothing until that page has items. Each tile comes from residenceItem, which puts an image box
 * with VR and corner tags above houseInfo, floorInfo and priceText. The link and the tiles each
 * keep their own last-click time in composed state, so repeated taps within 500 ms do nothing.
 */
package residence.view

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
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.kenum.PriceTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.state.EventTracker
import repository.ResidenceRepo
import app.compose.AppFonts
import app.compose.CardShape
import app.compose.ColorPalette
import app.compose.ImageShape
import app.compose.LocalStateHolder
import app.compose.RunOnceEffect
import app.compose.VerticalGrid
import app.compose.VrIcon
import app.util.applyImageSize
import app.util.formatNumber
import app.util.resolve
import app.compose.showIconImage
import app.compose.loadImage
import navigation.Navigator
import com.prisavex.online.R
import app.compose.TextStyles

@Composable
fun priceText(
    data: ResidenceBean,
    modifier: Modifier = Modifier.Companion,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // Sale prices become whole units of ten thousand by integer division after toInt(), so
        // 1,234,567 shows as 123 and the remainder is dropped; rent prices pass through as they
        // are.
        val priceInt: Number = if (data.bizType.isSale()) {
            data.price.toInt() / 10000
        } else {
            data.price
        }
        val priceStr = priceInt.formatNumber()
        Text(buildAnnotatedString {
            if (data.bizType.isSale()) {
                // When formatNumber gives an empty string, a no-price text replaces both the
                // number and its unit.
                if (priceStr.isEmpty()) {
                    append("暂无价格")
                } else {
                    // Only reference-type sale prices get a label in front of the number.
                    if (data.priceType == PriceTypeEnum.REFER) {
                        append("参考价:")
                    }
                    // Only the number is enlarged to 18sp in the number font and shifted slightly
                    // downward; the label and unit keep the outer 11sp bold style.
                    withStyle(
                        SpanStyle(
                            fontSize = 18.sp,
                            fontFamily = AppFonts.numberFont,
                            baselineShift = BaselineShift(-0.1f)
                        )
                    ) {
                        append(priceStr)
                    }
                    append("万")
                }
            } else {
                if (priceStr.isEmpty()) {
                    append("暂无价格")
                } else {
                    // Rent numbers use the same size and font but no baseline shift, and a
                    // per-month unit follows them.
                    withStyle(SpanStyle(fontSize = 18.sp, fontFamily = AppFonts.numberFont)) {
                        append(priceStr)
                    }
                    append("元/月")
                }
            }
        },
            modifier = Modifier.Companion.alignByBaseline(),
            color = ColorPalette.priceColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}


@Composable
fun floorInfo(data: ResidenceBean) {
    // The result reads "direction | floor type(total N floors)". The separator is written only
    // with a floor type, so a listing with a floor type but no direction starts with " | ". The
    // total-floor suffix also needs a floor type and is shown only when totalFloor > 0.
    val text = buildAnnotatedString {
        val directionDesc = data.directionDesc
        if (!directionDesc.isNullOrEmpty()) {
            append(directionDesc)
        }
        val floorTypeDesc = data.floorTypeDesc
        if (!floorTypeDesc.isNullOrEmpty()) {
            withStyle(SpanStyle(color = ColorPalette.dividerColor)) {
                append(" | ")
            }
            append(floorTypeDesc)
            if (data.totalFloor > 0) {
                append("(共${data.totalFloor}层)")
            }
        }
    }
    Text(
        text,
        modifier = Modifier.Companion.padding(vertical = 2.dp),
        fontSize = 10.sp,
        color = ColorPalette.floorTextColor
    )
}

@Composable
fun houseInfo(
    bizType: HouseTypeEnum,
    data: ResidenceBean,
) {
    // Room counts are always written, even when zero, for example "2室1厅". The area appears only
    // when it is positive. Sale listings then add structure and decoration, and all other types
    // add rent type and pay type. Each non-empty part is preceded by a space, and two lines are
    // shown at most before ellipsis.
    val text = buildString {
        append("${data.bedRoom}室${data.livingRoom}厅")
        if (data.buildingArea > 0) {
            append(" ${data.buildingArea.formatNumber()}㎡")
        }
        if (bizType == HouseTypeEnum.SALE) {
            data.structureDesc.takeIf { !it.isNullOrEmpty() }?.let { append(" $it") }
            data.decorationDesc.takeIf { !it.isNullOrEmpty() }?.let { append(" $it") }
        } else {
            data.rentTypeDesc.takeIf { !it.isNullOrEmpty() }?.let { append(" $it") }
            data.payTypeDesc.takeIf { !it.isNullOrEmpty() }?.let { append(" $it") }
        }
    }
    Text(
        text,
        modifier = Modifier.Companion.padding(top = 8.dp),
        color = ColorPalette.houseTextColor,
        fontSize = 12.sp,
        fontWeight = FontWeight.Bold,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}


@Composable
fun recommendTheSameGarden(
    logMaps: HashMap<String, Any?>,
    residenceId: Long,
    gardenId: Long,
    bizType: HouseTypeEnum,
    modifier: Modifier = Modifier.Companion,
    onMoreClick: () -> Unit = { },
) {
    // The producer starts at null and restarts whenever the current page, residenceId, gardenId or
    // bizType changes. When gardenId is zero or negative it returns without writing, so nothing is
    // fetched for that key set.
    val residenceList by produceState<PageListBean<ResidenceBean>?>(
        null,
        LocalStateHolder.current.getPage(),
        residenceId,
        gardenId,
        bizType
    ) {
        if (gardenId <= 0) {
            return@produceState
        }
        value = resolve(ResidenceRepo::class)
            .sameGardenHouse(residenceId, gardenId, bizType)
            .dataOrNull()
    }
    // The link appears only when the total recordCount is above 3, for example 3 gives no link and
    // 4 gives one. derivedStateOf reads the produced state, so the value updates when the page
    // arrives even though remember has no keys.
    val showMore by remember { derivedStateOf { (residenceList?.recordCount ?: 0) > 3 } }
    // Here null != false is true, so a null page, null items or an empty list all leave the
    // composable before any tracking or layout.
    if (residenceList?.items?.isEmpty() != false) {
        return
    }
    // The effect sits after the early return, so the exposure event is recorded only once the
    // section is actually drawn.
    RunOnceEffect {
        EventTracker.HouseDetailTracker.trackSameGardenHouseExposure(bizType, logMaps)
    }
    // The same title is also sent as moduleName when a tile is clicked.
    val title = "同小区${if (bizType.isSale()) "在售" else "在租"}"
    Column(
        modifier = modifier
            .background(ColorPalette.sectionBackground, CardShape)
            .padding(horizontal = 12.dp, vertical = 19.dp)
    ) {
        Row(modifier = Modifier.Companion.fillMaxWidth()) {
            Text(
                title,
                modifier = Modifier.Companion.weight(1f),
                style = TextStyles.sectionTitle
            )
            if (showMore) {
                Row(
                    modifier = Modifier.Companion.composed {
                        // lastClickTime starts at 0, so the first click always passes. It changes
                        // only when a click is accepted, so ignored taps do not extend the wait.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null,
                        ) {
                            // ignores clicks within 500 ms of the previous one
                            val currentTime = System.currentTimeMillis()
                            if (currentTime - lastClickTime > 500) {
                                onMoreClick()
                                lastClickTime = currentTime
                            }
                        }
                    },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        if (bizType.isSale()) {
                            "全部二手房"
                        } else {
                            "全部租房"
                        }, style = TextStyles.moreText
                    )
                    Icon(
                        painterResource(R.drawable.ic_arrow_more),
                        null,
                        Modifier.Companion.padding(start = 2.dp).size(12.dp),
                        ColorPalette.arrowTint
                    )
                }
            }
        }
        // The grid uses the same throttled-click pattern as the link, with one independent
        // timestamp per tile.
        VerticalGrid(
            3,
            residenceList?.items ?: emptyList(),
            Modifier.Companion.padding(top = 16.dp),
            8.dp,
        ) { index, item ->
            residenceItem(
                bizType = bizType,
                data = item,
                modifier = Modifier.Companion.fillMaxWidth().composed {
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                    ) {
                        // ignores clicks within 500 ms of the previous one
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - lastClickTime > 500) {
                            // Navigation runs before the click event is logged. The tile's own
                            // item is passed with its id and the business type.
                            Navigator.navResidenceDetail(ResidenceDetailArgs(bizType, item.id, item))
                            // Each click adds the tile's grid index as listOrder and the section
                            // title as moduleName to the item's fmtLogParams map before tracking
                            // it.
                            val logMap = item.fmtLogParams
                            logMap["listOrder"] = index
                            logMap["moduleName"] = title
                            EventTracker.HouseClickTracker.trackHouseClickMap(logMap)
                            lastClickTime = currentTime
                        }
                    }
                },
            )
        }
    }
}

@Composable
fun residenceItem(
    bizType: HouseTypeEnum,
    data: ResidenceBean,
    modifier: Modifier,
) {
    Column(
        modifier = modifier
    ) {
        // The image area keeps a 1.325 width-to-height ratio and is clipped to ImageShape, so the
        // picture and its badges stay inside the rounded bounds.
        Box(
            modifier = Modifier.Companion
                .aspectRatio(1.325f)
                .clip(ImageShape)
        ) {
            // The listing picture is requested in the SZ_F400_300 size variant, with separate
            // painters for loading and for errors.
            loadImage(
                data.pictureUrl.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
                Modifier.Companion.fillMaxWidth(),
                painterResource(R.mipmap.ic_image_placeholder),
                painterResource(R.mipmap.ic_image_error)
            )
            // The VR badge is drawn in the bottom-left corner at 18dp, on either business type.
            if (data.hasVr) {
                VrIcon(
                    Modifier.Companion
                        .align(Alignment.BottomStart)
                        .padding(start = 6.dp, bottom = 6.dp)
                        .size(18.dp)
                )
            }
            // Only one corner tag is possible. Sale listings check isMustSeeHouse, and all others
            // check isPrisavex.
            if (bizType.isSale()) {
                if (data.isMustSeeHouse) {
                    showIconImage(
                        R.mipmap.ic_must_see_tag,
                        Modifier.Companion
                            .align(Alignment.TopStart)
                            .padding(start = 4.dp, top = 4.dp)
                    )
                }
            } else {
                if (data.isPrisavex()) {
                    showIconImage(
                        R.mipmap.ic_self_operated_tag,
                        Modifier.Companion
                            .align(Alignment.TopStart)
                            .padding(start = 4.dp, top = 4.dp)
                    )
                }
            }
        }
        // Below the image, the text lines stack in a fixed order: house info, then floor info,
        // then price.
        houseInfo(bizType, data = data)
        floorInfo(data)
        priceText(data)
    }
}
