/*
 * Builds the Compose UI for a garden detail page from one GardenBean. GardenDetailCard is the
 * entry point: it lays out the main card, whose price block comes from PriceSection
 * (AveragePriceSection, PriceChangeSection and RoomCountSection) and whose facts come from
 * BuildingInfoSection, then adds the optional description, bible and manual cards below. Every
 * section reads its fields straight from the same bean and keeps no state of its own, except
 * ExpandableDescription's fold flags and the consult lambda. While isPlaceholder is true, most
 * blocks are wrapped in the placeholder modifier so the layout keeps its shape before real data is
 * shown. Clicks are routed through singleClick with action objects, each built inline from a new
 * LongRef, the value 500 and, for most of them, the bean.
 */
package garden.detail

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.RunOnceEffect
import app.compose.IconText
import app.compose.verticalShade
import app.compose.cardShape
import app.compose.SmallShape
import app.compose.singleClick
import app.compose.placeholder
import app.compose.showIconImage
import com.prisavex.online.R
import app.state.EventTracker
import app.compose.TextStyles
import app.util.formatNumber
import app.util.formatOrDefault
import app.util.orPlaceholder
import app.web.openWebPage
import kotlin.jvm.internal.Ref.LongRef
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.garden.fmtAreaAndBusiness
import com.prisavex.online.data.bean.garden.fmtBuildTime
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import navigation.Navigator
import kotlin.math.abs

/** 小区简介：超过 [maxLines] 行时折叠，可展开/收起。 */
@Composable
fun ExpandableDescription(description: String, modifier: Modifier = Modifier, maxLines: Int = 3) {
    // Background is applied before padding, so the white rounded card covers the padding and the
    // text sits 12dp and 20dp inside it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, cardShape)
            .padding(start = 12.dp, top = 20.dp, end = 12.dp, bottom = 20.dp)
    ) {
        Text(text = "小区简介", style = TextStyles.sectionTitle)
        // Starts false, so the first layout pass measures the text with no line limit and can find
        // its real line count.
        var showExpand by remember { mutableStateOf(false) }
        // Starts collapsed; only the toggle row below flips it, and it has no effect until
        // showExpand is true.
        var expanded by remember { mutableStateOf(false) }
        // Example with maxLines 3 and text that wraps to 5 lines: the first pass is unlimited and
        // reports 5 lines, so showExpand becomes true; the next pass clamps to 3 lines, turns on
        // verticalShade and reports 3 lines. Without the OR, that 3 would set showExpand back to
        // false and the text would keep switching between clamped and unclamped. Tapping the
        // toggle then sets expanded, which restores Int.MAX_VALUE and removes the shade.
        Text(
            text = description,
            modifier = Modifier.padding(top = 16.dp).verticalShade(showExpand && !expanded),
            color = ColorPalette.contentText,
            fontSize = 14.sp,
            lineHeight = 21.sp,
            maxLines = if (!expanded && showExpand) maxLines else Int.MAX_VALUE,
            // once the text has overflowed, keep the toggle visible
            onTextLayout = { showExpand = it.lineCount > maxLines || showExpand }
        )
        // The toggle appears only after overflow has been seen, so text that fits within maxLines
        // never shows 展开/收起.
        if (showExpand) {
            Row(
                modifier = Modifier
                    .padding(top = 3.dp)
                    .align(Alignment.CenterHorizontally)
                    .singleClick { expanded = !expanded },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = if (!expanded) "展开" else "收起", color = ColorPalette.accent, fontSize = 13.sp)
                // The animated angle turns the down arrow 180 degrees while expanded, so it points
                // up next to 收起, and it eases between the two states.
                val rotation by animateFloatAsState(if (expanded) 180f else 0f)
                Icon(
                    painter = painterResource(R.drawable.ic_arrow_down),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 2.dp).size(12.dp).rotate(rotation),
                    tint = ColorPalette.accent
                )
            }
        }
    }
}

/** 小区详情主卡片及其下方的简介、百科和购房手册。 */
@Composable
fun GardenDetailCard(detailBean: GardenBean, modifier: Modifier = Modifier) {
    // The outer column stacks the main white card and then up to three optional cards, each
    // separated by a 12dp top padding.
    Column(modifier) {
        Column(
            Modifier
                .fillMaxWidth()
                .background(Color.White, cardShape)
                .padding(horizontal = 12.dp)
        ) {
            // The name takes all remaining width through weight(1f) and wraps inside it; the area
            // and business text, joined with "·", keeps its natural width on the right.
            Row(Modifier.padding(top = 16.dp)) {
                Text(
                    text = detailBean.name ?: "",
                    modifier = Modifier.padding(end = 10.dp).weight(1f).placeholder(detailBean.isPlaceholder),
                    color = ColorPalette.titleText,
                    fontSize = 19.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = detailBean.fmtAreaAndBusiness("·").orPlaceholder(),
                    modifier = Modifier.padding(top = 6.dp).placeholder(detailBean.isPlaceholder),
                    color = ColorPalette.primaryText,
                    fontSize = 11.sp
                )
            }
            // The alias is read into a local so the null-or-empty check applies to the same value
            // that the string template uses.
            val alias = detailBean.alias
            if (!alias.isNullOrEmpty()) {
                Text(
                    text = "别名：$alias",
                    modifier = Modifier.padding(top = 2.dp).placeholder(detailBean.isPlaceholder),
                    color = ColorPalette.hintText,
                    fontSize = 12.sp
                )
            }
            // The whole price block gets one placeholder here, while BuildingInfoSection gets none
            // because it applies placeholders row by row inside.
            PriceSection(detailBean, Modifier.padding(top = 16.dp).placeholder(detailBean.isPlaceholder))
            BuildingInfoSection(detailBean, Modifier.padding(top = 16.dp))
            // Modifier order matters here: the outer 20dp vertical padding acts as a margin, the
            // placeholder, the border and the click handler wrap the area inside it, and the inner
            // 11dp padding makes the text sit inside the rounded outline.
            Text(
                text = "查看更多楼盘信息",
                modifier = Modifier
                    .padding(vertical = 20.dp)
                    .fillMaxWidth()
                    .placeholder(detailBean.isPlaceholder)
                    .border(0.5.dp, ColorPalette.divider, RoundedCornerShape(20.dp))
                    .singleClick(onClick = OpenHouseMoreInfoAction(LongRef(), 500, detailBean))
                    .padding(vertical = 11.dp),
                color = ColorPalette.accent,
                fontSize = 13.sp,
                textAlign = TextAlign.Center
            )
        }
        // The description card is skipped when the text is null or empty, so no empty titled card
        // appears.
        val description = detailBean.description
        if (!description.isNullOrEmpty()) {
            ExpandableDescription(description, Modifier.padding(top = 12.dp).placeholder(detailBean.isPlaceholder))
        }
        // The bible card is shown only when bible is non-null and passes its gardenDesc and
        // pictureUrl as they are; the whole card is the click target.
        val bible = detailBean.bible
        if (bible != null) {
            BibleCard(
                bible.gardenDesc,
                bible.pictureUrl,
                Modifier
                    .padding(top = 12.dp)
                    .placeholder(detailBean.isPlaceholder)
                    .singleClick(onClick = OpenGardenBibleAction(LongRef(), 500, detailBean))
            )
        }
        // The manual card needs both manual and its manualModel; if either is null nothing is
        // drawn. The picture URL falls back to "" and the labels fall back to an empty list.
        val manual = detailBean.manual
        if (manual != null) {
            val manualModel = manual.manualModel
            if (manualModel != null) {
                // Tracks the click first, with a HashMap copy of the log params, and then opens
                // the manual web page built from citySimple (or "") and the manual id, so the
                // event is recorded before navigation starts.
                val openManual = {
                    EventTracker.HouseDetailTracker.trackGardenBookClick(HashMap<String, Any?>(detailBean.getFmtLogParams()))
                    Navigator.openWebPage(WebConfig.gardenManualUrl(detailBean.citySimple ?: "", manualModel.id))
                }
                ProductCard(
                    manualModel.strategyTitle,
                    manual.pictureModel?.url ?: "",
                    manualModel.labelDesc ?: emptyList(),
                    Modifier.padding(top = 12.dp).singleClick { openManual() },
                    detailBean.getFmtLogParams()
                )
            }
        }
    }
}

/** 年代、栋数、用途、户数、物业及开发商信息。 */
@Composable
fun BuildingInfoSection(bean: GardenBean, modifier: Modifier = Modifier) {
    // Two rows split 3:2 by weight hold the year, building count, use and household count; the
    // three rows after them span the full width.
    Column(modifier) {
        Row {
            // The left cell passes its own placeholderModifier with the same 3f weight plus an
            // 80dp end padding, while the right cell uses the plain placeholder call.
            Row(
                Modifier.weight(3f).placeholder(
                    bean.isPlaceholder,
                    placeholderModifier = Modifier.weight(3f).padding(end = 80.dp)
                )
            ) {
                Text(text = "年代：", color = ColorPalette.secondaryText, fontSize = 14.sp)
                // The build time is reduced to one ellipsized line, and orPlaceholder is given the
                // 年 suffix.
                Text(
                    text = bean.fmtBuildTime().orPlaceholder(suffix = "年"),
                    color = ColorPalette.primaryText,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Building and household counts go through formatOrDefault with their unit suffixes 栋
            // and 户.
            Row(Modifier.weight(2f).placeholder(bean.isPlaceholder)) {
                Text(text = "栋数：", color = ColorPalette.secondaryText, fontSize = 14.sp)
                Text(
                    text = bean.totalBuilding.formatOrDefault(suffix = "栋"),
                    color = ColorPalette.primaryText,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Row(Modifier.padding(top = 6.dp)) {
            Row(
                Modifier.weight(3f).placeholder(
                    bean.isPlaceholder,
                    placeholderModifier = Modifier.weight(3f).padding(end = 80.dp)
                )
            ) {
                Text(text = "用途：", color = ColorPalette.secondaryText, fontSize = 14.sp)
                // A null propertyUses list makes the joined string null, so orPlaceholder supplies
                // the text; otherwise the uses are joined with "、".
                Text(
                    text = bean.propertyUses?.joinToString("、").orPlaceholder(),
                    color = ColorPalette.primaryText,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(Modifier.weight(2f).placeholder(bean.isPlaceholder)) {
                Text(text = "户数：", color = ColorPalette.secondaryText, fontSize = 14.sp)
                Text(
                    text = bean.totalRoom.formatOrDefault(suffix = "户"),
                    color = ColorPalette.primaryText,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        Row(Modifier.padding(top = 6.dp).placeholder(bean.isPlaceholder)) {
            Text(text = "物业费：", color = ColorPalette.secondaryText, fontSize = 14.sp)
            // weight(1f, fill = false) lets a long value shrink and ellipsize after the label, but
            // a short value keeps its natural width instead of stretching.
            Text(
                text = bean.propertyCharge.orPlaceholder(),
                modifier = Modifier.weight(1f, fill = false),
                color = ColorPalette.primaryText,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Row(Modifier.padding(top = 6.dp).placeholder(bean.isPlaceholder)) {
            Text(text = "物业公司：", color = ColorPalette.secondaryText, fontSize = 14.sp)
            Text(
                text = bean.propertyCompany.orPlaceholder(),
                modifier = Modifier.weight(1f, fill = false),
                color = ColorPalette.primaryText,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
        Row(Modifier.padding(top = 6.dp).placeholder(bean.isPlaceholder)) {
            Text(text = "开发商：", color = ColorPalette.secondaryText, fontSize = 14.sp)
            Text(
                text = bean.developer.orPlaceholder(),
                modifier = Modifier.weight(1f, fill = false),
                color = ColorPalette.primaryText,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/** 均价与环比一行，下方为在售/在租房源数。 */
@Composable
fun PriceSection(bean: GardenBean, modifier: Modifier = Modifier) {
    Column(modifier) {
        // Average price and month-on-month change each take half of the row, with an optional icon
        // between them; the 14dp bottom padding separates them from the listing tiles.
        Row(Modifier.padding(bottom = 14.dp), verticalAlignment = Alignment.CenterVertically) {
            AveragePriceSection(bean, Modifier.weight(1f))
            // The access-price icon is inserted only when isAccessPrice is true, with 40dp on each
            // side, which narrows both weighted halves.
            if (bean.isAccessPrice()) {
                showIconImage(R.drawable.ic_access_price, Modifier.padding(horizontal = 40.dp))
            }
            PriceChangeSection(bean, Modifier.weight(1f))
        }
        RoomCountSection(bean)
    }
}

/** 在售、在租房源数量。 */
@Composable
fun RoomCountSection(bean: GardenBean, modifier: Modifier = Modifier) {
    // The height is fixed at 46dp so both tiles match. The second tile's 7dp start padding comes
    // before its background, so it forms the gap between the tiles instead of sitting inside the
    // grey shape.
    Row(modifier.height(46.dp)) {
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .background(ColorPalette.lightBackground, SmallShape)
                .padding(start = 18.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                .singleClick(onClick = OpenSaleListingsAction(LongRef(), 500, bean)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Number and unit align by baseline so the 22sp count and the 11sp 套 share one text
            // baseline. A count of zero or below takes the else branch and shows 暂无.
            Row(Modifier.weight(1f)) {
                if (bean.saleRoomCount > 0) {
                    Text(
                        text = bean.saleRoomCount.toString(),
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.primaryText,
                        fontSize = 22.sp,
                        fontFamily = AppFonts.number
                    )
                    Text(
                        text = "套",
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.primaryText,
                        fontSize = 11.sp,
                        fontFamily = AppFonts.number
                    )
                } else {
                    Text(
                        text = "暂无",
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.primaryText,
                        fontSize = 14.sp,
                        fontFamily = AppFonts.number
                    )
                }
            }
            // takeIf returns null when there are no sale listings, so the right arrow is dropped
            // and only the label shows.
            IconText(
                "在售房源",
                TextStyle(color = ColorPalette.secondaryText, fontSize = 12.sp, fontWeight = FontWeight.Bold),
                endIcon = painterResource(R.drawable.ic_arrow_right).takeIf { bean.saleRoomCount > 0 }
            )
        }
        Row(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f)
                .padding(start = 7.dp)
                .background(ColorPalette.lightBackground, SmallShape)
                .padding(start = 18.dp, top = 10.dp, end = 16.dp, bottom = 10.dp)
                .singleClick(onClick = OpenRentListingsAction(LongRef(), 500, bean)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(Modifier.weight(1f)) {
                if (bean.rentRoomCount > 0) {
                    Text(
                        text = bean.rentRoomCount.toString(),
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.primaryText,
                        fontSize = 22.sp,
                        fontFamily = AppFonts.number
                    )
                    Text(
                        text = "套",
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.primaryText,
                        fontSize = 11.sp,
                        fontFamily = AppFonts.number
                    )
                } else {
                    Text(
                        text = "暂无",
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.primaryText,
                        fontSize = 13.sp,
                        fontFamily = AppFonts.number
                    )
                }
            }
            // As with the sale tile, the arrow appears only when rentRoomCount is above zero.
            IconText(
                "在租房源",
                TextStyle(color = ColorPalette.secondaryText, fontSize = 12.sp, fontWeight = FontWeight.Bold),
                endIcon = painterResource(R.drawable.ic_arrow_right).takeIf { bean.rentRoomCount > 0 }
            )
        }
    }
}

/** 均价及其说明文字。 */
@Composable
fun AveragePriceSection(bean: GardenBean, modifier: Modifier = Modifier) {
    Column(modifier) {
        // Only a price above zero is formatted and shown with 元/㎡; zero or a negative value shows
        // 暂无价格.
        if (bean.avgPrice > 0.0) {
            Row {
                Text(
                    text = bean.avgPrice.formatNumber(),
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.priceText,
                    fontSize = 21.sp,
                    fontFamily = AppFonts.number
                )
                Text(
                    text = "元/㎡",
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.priceText,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        } else {
            Text(text = "暂无价格", color = ColorPalette.priceText, fontSize = 15.sp)
        }
        // priceBatchNum looks like "year-month"; the label shows the month part
        val priceLabel = when {
            // isAccessPrice is tested first, so it wins if isReferPrice is also true. The month is
            // the second "-"-separated part of priceBatchNum; if the field is null or has no
            // second part, the label reads 小区月参考均价.
            bean.isAccessPrice() -> "小区" + (bean.priceBatchNum?.split("-")?.getOrNull(1) ?: "") + "月参考均价"
            bean.isReferPrice() -> "政府指导价"
            else -> "小区参考均价"
        }
        Row(Modifier.padding(top = 2.dp)) {
            Text(text = priceLabel, color = ColorPalette.secondaryText, fontSize = 11.sp)
            // The question icon, which opens the history price tip, is shown for the access-price
            // and default labels but not for the government guide price.
            if (!bean.isReferPrice()) {
                showIconImage(R.mipmap.ic_question, Modifier.singleClick(onClick = ShowHistoryPriceTipAction(LongRef(), 500)))
            }
        }
    }
}

/** 环比上月；无参考价时改为咨询小区专家入口。 */
@Composable
fun PriceChangeSection(bean: GardenBean, modifier: Modifier = Modifier) {
    // The change figure is shown only when there is an access price; otherwise this slot either
    // becomes a consult entry or emits nothing, in which case the weighted half takes no space in
    // PriceSection's row.
    if (bean.isAccessPrice()) {
        Column(modifier) {
            Row(verticalAlignment = Alignment.Bottom) {
                // abs removes the sign so only the size of the change is printed; direction is
                // shown by the rise and fall icons below. An exact 0.0 is shown as "0".
                val change = abs(bean.priceMonthOnMonth)
                val changeText = change.formatNumber(checkLessZero = false)
                Text(
                    text = changeText.takeIf { change != 0.0 } ?: "0",
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.primaryText,
                    fontSize = 21.sp,
                    fontFamily = AppFonts.number
                )
                Text(
                    text = "%",
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.primaryText,
                    fontSize = 11.sp,
                    fontFamily = AppFonts.number
                )
                // The arrow check uses the formatted text, so a nonzero change whose text comes
                // out as "0" shows no arrow. Otherwise a positive value gets the rise icon and a
                // negative one gets the fall icon.
                if (changeText != "0") {
                    if (bean.priceMonthOnMonth > 0.0) {
                        showIconImage(R.mipmap.ic_rise)
                    } else if (bean.priceMonthOnMonth < 0.0) {
                        showIconImage(R.mipmap.ic_fall)
                    }
                }
            }
            Row(Modifier.padding(top = 2.dp)) {
                Text(text = "环比上月", color = ColorPalette.secondaryText, fontSize = 11.sp)
                showIconImage(R.mipmap.ic_question, Modifier.singleClick(onClick = ShowChangeRatioTipAction(LongRef(), 500)))
            }
        }
    } else {
        // The consult entry appears only when a garden expert exists and enableIM is true; in
        // every other case nothing is drawn here.
        val gardenExpert = bean.gardenExpert
        if (gardenExpert != null) {
            if (gardenExpert.enableIM) {
                // Keying remember on bean keeps the same lambda across recompositions until the
                // bean changes. The lambda copies the log params with the gold broker fields and
                // adds both the entrance enum name and its 咨询均价 label before tracking the IM
                // exposure.
                val consult = remember(bean) {
                    {
                        val params = HashMap<String, Any?>(bean.getFmtLogParamsAndGoldBroker())
                        params["enterPositionEnum"] = StartEntranceType.CONSULTING_AVG_PRICE.name
                        params["enterPosition"] = "咨询均价"
                        EventTracker.HouseDetailTracker.trackImExposure(HouseTypeEnum.GARDEN, params)
                    }
                }
                RunOnceEffect(consult)
                // The Box takes the caller's weighted modifier and the click action, and CenterEnd
                // pushes the consult label to the right edge of its half.
                Box(
                    modifier = modifier.singleClick(onClick = ConsultAvgPriceAction(LongRef(), 500, bean)),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    IconText(
                        "咨询参考均价",
                        TextStyle(color = ColorPalette.consultText, fontSize = 12.sp, fontWeight = FontWeight.Medium),
                        startIcon = painterResource(R.mipmap.ic_consult),
                        iconSpacing = 4.dp
                    )
                }
            }
        }
    }
}
