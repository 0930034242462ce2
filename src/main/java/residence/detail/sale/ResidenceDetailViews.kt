/*
 * Builds the top card of a sale-listing detail screen from one ResidenceBean with Jetpack Compose:
 * showResidenceDetailCard stacks a feature banner, the title, a tag flow with a compare toggle, a
 * price summary, an optional VR entry, an info grid and a more-info button. Most pieces pass the
 * bean's isPlaceholder flag to the placeholder modifier, so the same layout can draw a skeleton
 * before data arrives. isSimpleMode removes the compare toggle and the more-info button, and
 * together with hasFocus it decides whether the community row is tappable. The broker callback
 * given to the card is reached only through the budget line in the info grid. Each broker-gated
 * grid entry reports its own exposure event.
 */
package residence.detail.sale

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.kenum.RoomSourceEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.fmtDetailFloor
import com.prisavex.online.data.preferences.ComparePreference
import com.prisavex.online.R
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.ExposureEffect
import app.compose.cardShape
import app.compose.singleClick
import app.compose.descriptionShape
import app.compose.placeholder
import app.compose.tagShape
import app.state.EventTracker
import app.util.formatNumber
import app.util.orDefaultSpannable
import app.util.orDefaultWrapped
import app.util.applyImageSize
import app.compose.showIconImage
import app.compose.loadImage
import app.compose.VrIcon
import kotlin.jvm.internal.Ref.LongRef

/**
 * The caller's modifier comes first in the chain, so any outer padding or size it carries sits
 * outside the white card background and the clip.
 */
@Composable
fun showResidenceDetailCard(
    detailBean: ResidenceBean,
    isSimpleMode: Boolean,
    hasFocus: Boolean,
    modifier: Modifier = Modifier,
    call: (BrokerBean) -> Unit,
) {
    // Background and clip both use cardShape. The clip keeps children, such as the full-width
    // gradient banner, inside the rounded corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, cardShape)
            .clip(cardShape)
    ) {
        detailBean.showHouseFeatureTags()

        Row(
            modifier = Modifier.padding(start = 12.dp, top = 16.dp, end = 12.dp)
        ) {
            // weight(1f) gives the title all the row width left after the 12dp side padding. No
            // maxLines is set, so a long title wraps onto more lines.
            Text(
                text = detailBean.title.orEmpty(),
                modifier = Modifier
                    .weight(1f)
                    .placeholder(detailBean.isPlaceholder),
                fontSize = 19.sp,
                color = ColorPalette.colorTitle,
                fontWeight = FontWeight.Medium,
            )
        }

        Row(
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
        ) {
            // FlowRow wraps the chips onto new lines with 6dp gaps on both axes. Its weight(1f)
            // takes the width the compare button does not need, which keeps the button at the
            // right edge.
            FlowRow(
                modifier = Modifier
                    .padding(end = 10.dp)
                    .weight(1f)
                    .placeholder(detailBean.isPlaceholder),
                mainAxisSpacing = 6.dp,
                crossAxisSpacing = 6.dp,
            ) {
                detailBean.showRentAndLabelTags()
            }
            // In simple mode the FlowRow is the row's only child, so its weight lets the chips use
            // the full width.
            if (!isSimpleMode) {
                detailBean.showCompareButton(
                    Modifier
                        .padding(top = 3.dp)
                        .placeholder(detailBean.isPlaceholder)
                )
            }
        }

        // showPriceSection emits two siblings into this Column. The first is the price Row, which
        // receives this modifier. The second is an optional grey description box, which sets its
        // own padding.
        detailBean.showPriceSection(
            Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .fillMaxWidth()
        )

        // The VR entry is composed only when hasVr is true. Its click handler receives the whole
        // bean.
        if (detailBean.hasVr) {
            VrIcon(
                Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .placeholder(detailBean.isPlaceholder)
                    .singleClick(onClick = VrTourAction(LongRef(), 500, detailBean))
            )
        }

        // The card's call parameter is passed on here as onBrokerCall, and the grid passes it only
        // to the budget line.
        detailBean.showHouseInfoGrid(
            isSimpleMode,
            hasFocus,
            call,
            Modifier
                .padding(horizontal = 12.dp, vertical = 8.dp)
                .fillMaxWidth()
        )

        Spacer(modifier = Modifier.height(12.dp))

        // The more-info button exists only outside simple mode. In simple mode the 12dp spacer
        // above is the last child of the card.
        if (!isSimpleMode) {
            // The border comes before the 11dp vertical padding in the chain. The padding
            // therefore lies inside the 20dp rounded outline, and the text is centred within the
            // pill.
            Text(
                text = "查看更多房源信息",
                modifier = Modifier
                    .padding(start = 12.dp, end = 12.dp, bottom = 20.dp)
                    .fillMaxWidth()
                    .placeholder(detailBean.isPlaceholder)
                    .border(0.5.dp, ColorPalette.colorDivider, RoundedCornerShape(20.dp))
                    .padding(vertical = 11.dp)
                    .singleClick(onClick = HouseMoreInfoAction(LongRef(), 500, detailBean)),
                color = ColorPalette.color70,
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun ResidenceBean.showHouseFeatureTags() {
    // The banner appears only for PRISAVEX-sourced or must-see listings. Must-see takes precedence
    // over the rent/sale tag sets and the colours. Otherwise nothing is emitted and the card
    // starts with the title.
    if (roomSource == RoomSourceEnum.PRISAVEX || isMustSeeHouse) {
        // A listing that is not must-see and whose bizType is anything other than RENT gets the
        // sale tag set.
        val tags = if (isMustSeeHouse) {
            listOf("店长推荐", "三层严选")
        } else if (bizType == HouseTypeEnum.RENT) {
            listOf("真价格", "真图片", "真在租")
        } else {
            listOf("真价格", "真图片", "真在卖")
        }
        val gradientColors = if (isMustSeeHouse) {
            listOf(ColorPalette.mustSeeGradientStart, ColorPalette.gradientEnd)
        } else {
            listOf(ColorPalette.tagGradientStart, ColorPalette.gradientEnd)
        }
        // The banner image, text colour and icon tint are all picked by the same isMustSeeHouse
        // flag, so the two styles never mix.
        val banner = if (isMustSeeHouse) R.drawable.ic_must_see_house else R.drawable.ic_true_house
        val textColor = if (isMustSeeHouse) ColorPalette.mustSeeTagText else ColorPalette.tagText
        val iconTint = if (isMustSeeHouse) ColorPalette.mustSeeTagIcon else ColorPalette.tagIcon

        Row(
            modifier = Modifier
                .background(Brush.horizontalGradient(gradientColors))
                .placeholder(isPlaceholder),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(painter = painterResource(banner), contentDescription = null)
            // The weighted spacer takes all free width. This pins the banner image to the left
            // edge and pushes the tags to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            // Each tag becomes a check icon followed by its text. Every text has a 16dp end gap,
            // the last one included, which keeps the final tag off the card edge.
            tags.forEach { tag ->
                Icon(
                    painter = painterResource(R.mipmap.ic_tag_check),
                    contentDescription = null,
                    tint = iconTint,
                )
                Text(
                    text = tag,
                    modifier = Modifier.padding(start = 2.dp, end = 16.dp),
                    color = textColor,
                    fontSize = 11.sp,
                )
            }
        }
    }
}

/**
 * Chips are emitted as direct children of the caller's FlowRow, so all of them wrap together. Up
 * to two bordered descriptor chips (rent type, then pay type) come first, followed by one chip per
 * detail label in list order.
 */
@Composable
fun ResidenceBean.showRentAndLabelTags() {
    // Copying the property into a local val lets the null-or-empty check smart-cast it to a
    // non-null String for Text. The same pattern repeats for payTypeDesc below.
    val rentTypeDesc = this.rentTypeDesc
    if (!rentTypeDesc.isNullOrEmpty()) {
        Text(
            modifier = Modifier
                .border(
                    0.5.dp,
                    ColorPalette.color9,
                    tagShape,
                )
                .padding(horizontal = 4.dp, vertical = 3.dp),
            text = rentTypeDesc,
            fontSize = 11.sp,
            color = ColorPalette.color5,
        )
    }
    val payTypeDesc = this.payTypeDesc
    if (!payTypeDesc.isNullOrEmpty()) {
        Text(
            modifier = Modifier
                .border(
                    0.5.dp,
                    ColorPalette.color9,
                    tagShape,
                )
                .padding(horizontal = 4.dp, vertical = 3.dp),
            text = payTypeDesc,
            fontSize = 11.sp,
            color = ColorPalette.color5,
        )
    }
    // A null label list emits no chips. Otherwise each entry becomes one chip, drawn with a
    // different border and text colour from the descriptor chips.
    detailLabelNamesDesc?.forEach { label ->
        Text(
            modifier = Modifier
                .border(0.5.dp, ColorPalette.color24, tagShape)
                .padding(horizontal = 4.dp, vertical = 3.dp),
            text = label,
            fontSize = 11.sp,
            color = ColorPalette.color73
        )
    }
}

/**
 * Lays out the details as label/value rows. Each row is split 3:2 between a left cell and an
 * optional right cell, followed by a full-width community row and, when a broker exists, a budget
 * row. The left cells pass a separate placeholderModifier, with the same 3f weight plus 80dp end
 * padding, so their skeleton bar can be shorter than the cell.
 */
@Composable
private fun ResidenceBean.showHouseInfoGrid(
    isSimpleMode: Boolean,
    hasFocus: Boolean,
    onBrokerCall: (BrokerBean) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
    ) {
        Row {
            // With both cells present, weights 3f and 2f divide the row width 3:2. For example, a
            // 300dp row gives 180dp and 120dp. Values longer than their cell are cut to one line
            // with an ellipsis.
            Row(
                modifier = Modifier
                    .weight(3f)
                    .placeholder(
                        isPlaceholder,
                        placeholderModifier = Modifier
                            .weight(3f)
                            .padding(end = 80.dp)
                    )
            ) {
                Text(text = "单价：", fontSize = 14.sp, color = ColorPalette.color12)
                Text(
                    text = unitPrice.formatNumber(suffix = "元/㎡").orDefaultWrapped(),
                    fontSize = 14.sp,
                    color = ColorPalette.color2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Row(
                modifier = Modifier
                    .weight(2f)
                    .placeholder(isPlaceholder)
            ) {
                Text(text = "朝向：", fontSize = 14.sp, color = ColorPalette.color12)
                Text(
                    text = directionDesc.orDefaultWrapped(), fontSize = 14.sp,
                    color = ColorPalette.color2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        Row(modifier = Modifier.padding(top = 6.dp)) {
            Row(
                modifier = Modifier
                    .weight(3f)
                    .placeholder(
                        isPlaceholder,
                        placeholderModifier = Modifier
                            .weight(3f)
                            .padding(end = 80.dp)
                    )
            ) {
                Text(
                    text = "楼层：",
                    fontSize = 14.sp,
                    color = ColorPalette.color12,
                )
                // toString() turns the formatted floor text into a plain String for Text, keeping
                // the characters and dropping any span styling.
                Text(
                    text = fmtDetailFloor().orDefaultSpannable().toString(),
                    fontSize = 14.sp,
                    color = ColorPalette.color2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Without a broker the right cell is absent. The weighted left cell is then the only
            // weighted child, so it fills the whole row width.
            broker?.let {
                // The tracking lambda is remembered with the bean as key, so it is rebuilt only
                // when a different bean instance arrives. The HashMap constructor copies
                // fmtLogParamsAndGoldBroker, so adding the two entrance keys leaves the bean's map
                // unchanged. The event is always reported with HouseTypeEnum.SALE.
                ExposureEffect(remember(this@showHouseInfoGrid) {
                    {
                        EventTracker.HouseDetailTracker.trackImExposure(
                            HouseTypeEnum.SALE,
                            HashMap<String, Any?>(fmtLogParamsAndGoldBroker).apply {
                                this["enterPositionEnum"] =
                                    StartEntranceType.CONSULTING_FLOOR.name
                                this["enterPosition"] = "咨询楼层"
                            },
                        )
                    }
                })
                // The click action receives both the bean and the non-null broker from the
                // enclosing let.
                Row(
                    modifier = Modifier
                        .weight(2f)
                        .placeholder(isPlaceholder)
                        .singleClick(onClick = ConsultingFloorAction(LongRef(), 500, this@showHouseInfoGrid, it)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "咨询楼层",
                        style = TextStyle(color = ColorPalette.color5, fontSize = 14.sp)
                    )
                    Icon(
                        painter = painterResource(R.mipmap.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(12.dp),
                        tint = ColorPalette.color5,
                    )
                }
            }
        }

        Row(modifier = Modifier.padding(top = 6.dp)) {
            Row(
                modifier = Modifier
                    .weight(3f)
                    .placeholder(
                        isPlaceholder,
                        placeholderModifier = Modifier
                            .weight(3f)
                            .padding(end = 80.dp)
                    )
            ) {
                Text(text = "套内面积：", fontSize = 14.sp, color = ColorPalette.color12)
                Text(
                    text = roomArea.formatNumber(suffix = "㎡")
                        .orDefaultWrapped(),
                    fontSize = 14.sp, color = ColorPalette.color2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // Works the same way as the floor entry above, but reports the actual-usable-area
            // entrance in both the enum name and the text label.
            broker?.let {
                ExposureEffect(remember(this@showHouseInfoGrid) {
                    {
                        EventTracker.HouseDetailTracker.trackImExposure(
                            HouseTypeEnum.SALE,
                            HashMap<String, Any?>(fmtLogParamsAndGoldBroker).apply {
                                this["enterPositionEnum"] =
                                    StartEntranceType.CONSULTING_ACTUAL_AREA.name
                                this["enterPosition"] = "咨询实际可用面积"
                            },
                        )
                    }
                })
                Row(
                    modifier = Modifier
                        .weight(2f)
                        .placeholder(isPlaceholder)
                        .singleClick(onClick = ConsultingAreaAction(LongRef(), 500, this@showHouseInfoGrid, it)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "咨询实际可用面积",
                        style = TextStyle(color = ColorPalette.color5, fontSize = 14.sp)
                    )
                    Icon(
                        painter = painterResource(R.mipmap.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(12.dp),
                        tint = ColorPalette.color5,
                    )
                }
            }
        }

        Row(modifier = Modifier.padding(top = 6.dp)) {
            Row(
                modifier = Modifier
                    .weight(3f)
                    .placeholder(
                        isPlaceholder,
                        placeholderModifier = Modifier
                            .weight(3f)
                            .padding(end = 80.dp)
                    )
            ) {
                Text(text = "装修：", fontSize = 14.sp, color = ColorPalette.color12)
                Text(
                    text = decorationDesc.orDefaultWrapped(),
                    fontSize = 14.sp,
                    color = ColorPalette.color2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Row(
                modifier = Modifier
                    .weight(2f)
                    .placeholder(isPlaceholder)
            ) {
                Text(text = "用途：", fontSize = 14.sp, color = ColorPalette.color12)
                Text(
                    text = propertyTypeUseDesc.orDefaultWrapped(),
                    modifier = Modifier.placeholder(isPlaceholder),
                    fontSize = 14.sp,
                    color = ColorPalette.color2,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }

        // The community row is clickable, and shows its arrow, only when the card is in full mode
        // and has focus. In every other case the same row is plain text.
        val showComparePair = !isSimpleMode && hasFocus
        Row(
            modifier = Modifier
                .padding(top = 6.dp)
                .placeholder(isPlaceholder)
                .singleClick(enabled = showComparePair, onClick = GardenDetailAction(LongRef(), 500, this@showHouseInfoGrid)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = "小区：", fontSize = 14.sp, color = ColorPalette.color12)
            // weight(1f, false) lets a long community name shrink and end in an ellipsis without
            // pushing the arrow off-screen. Because fill is false, a short name does not stretch,
            // so the arrow sits right after it.
            Text(
                text = garden.name.orDefaultWrapped(),
                modifier = Modifier.weight(1f, false),
                fontSize = 14.sp,
                color = ColorPalette.color2,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            if (showComparePair) {
                Icon(
                    painter = painterResource(R.mipmap.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(start = 4.dp)
                        .size(12.dp),
                    tint = ColorPalette.color12,
                )
            }
        }

        // The budget row appears only when the bean has a broker. Its exposure event uses the
        // budget entrance with the same copy-then-add map pattern as the rows above.
        broker?.let {
            ExposureEffect(remember(this@showHouseInfoGrid) {
                {
                    EventTracker.HouseDetailTracker.trackImExposure(
                        HouseTypeEnum.SALE,
                        HashMap<String, Any?>(fmtLogParamsAndGoldBroker).apply {
                            this["enterPositionEnum"] =
                                StartEntranceType.BASIC_INFORMATION_BUDGET.name
                            this["enterPosition"] = "预算"
                        },
                    )
                }
            })
            Row(
                modifier = Modifier
                    .padding(top = 6.dp)
                    .placeholder(isPlaceholder),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = "预算：", fontSize = 14.sp, color = ColorPalette.color12)
                Text(
                    text = "税费及首付预算请联系经纪人", fontSize = 14.sp,
                    color = ColorPalette.color70, modifier = Modifier.singleClick {
                        // This is the only place the card's call callback runs. It receives the
                        // broker taken from the enclosing let.
                        onBrokerCall(it)
                    }
                )
            }
        }
    }
}

/**
 * A toggle showing whether this listing is in the sale comparison list. When it is, both the icon
 * tint and the text switch from color5 to color12.
 */
@Composable
private fun ResidenceBean.showCompareButton(
    modifier: Modifier = Modifier,
) {
    // Membership is found by scanning ComparePreference.saleList for an entry whose id equals this
    // bean's id. The stored list is read on each composition of this function.
    val isResidenceSaleCompareOn = ComparePreference.saleList.firstOrNull { it.id == id } != null

    // The current on/off state is passed into the click action together with the bean, so the
    // action can tell whether to add or remove the listing.
    Row(
        modifier = modifier.singleClick(onClick = CompareToggleAction(LongRef(), 500, isResidenceSaleCompareOn, this)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_compare),
            contentDescription = null,
            tint = if (isResidenceSaleCompareOn.not()) ColorPalette.color5 else ColorPalette.color12,
        )
        Text(
            modifier = Modifier.padding(start = 2.dp),
            text = if (isResidenceSaleCompareOn.not()) "加入对比" else "已加入对比",
            fontSize = 11.sp,
            color = if (isResidenceSaleCompareOn.not()) ColorPalette.color5 else ColorPalette.color12,
            fontWeight = FontWeight.Medium,
        )
    }
}

/**
 * Draws three bottom-aligned columns spread edge to edge: total price, layout and area. A grey
 * description box may follow below them, holding the reference price, the guide unit price, the QR
 * code, a report phone and the head broker's certifications.
 */
@Composable
private fun ResidenceBean.showPriceSection(
    modifier: Modifier = Modifier,
) {
    // Integer division turns the raw price into units of 万 (10,000) and drops any remainder. For
    // example, a price of 2,356,000 gives 235, and any price below 10,000 gives 0, which falls to
    // the no-price label.
    val total = price.toInt() / 10000

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom,
    ) {
        Column(
            modifier = Modifier.placeholder(isPlaceholder, placeholderModifier = Modifier.height(38.dp))
        ) {
            // Only a positive total shows the number with its unit. A zero total shows the
            // fallback label instead, and the caption under it still follows isReferPrice.
            if (total > 0) {
                Row {
                    // 总价显示
                    Text(
                        text = total.formatNumber(),
                        modifier = Modifier.alignByBaseline(),
                        fontSize = 21.sp,
                        color = ColorPalette.color20,
                        fontFamily = AppFonts.numberFont,
                    )
                    Text(
                        "万",
                        modifier = Modifier.alignByBaseline(),
                        fontSize = 11.sp,
                        color = ColorPalette.color20,
                        fontWeight = FontWeight.Medium,
                    )
                }
            } else {
                Text(
                    text = "暂无价格",
                    fontSize = 15.sp,
                    color = ColorPalette.color20,
                    fontWeight = FontWeight.Medium,
                )
            }

            // 是否按参考价展示
            Text(
                text = when (isReferPrice) {
                    true -> "参考价"
                    else -> "售价"
                },
                fontSize = 11.sp,
                color = ColorPalette.color12,
                modifier = Modifier.padding(top = 2.dp)
            )
        }

        Column(
            modifier = Modifier.placeholder(isPlaceholder, placeholderModifier = Modifier.height(38.dp))
        ) {
            // Bedroom and living-room counts are printed as they are, with no empty-value
            // fallback, so a 0 count renders as the digit 0.
            Row {
                Text(
                    text = bedRoom.toString(),
                    modifier = Modifier.alignByBaseline(),
                    fontSize = 21.sp,
                    color = ColorPalette.color20,
                    fontFamily = AppFonts.numberFont,
                )
                Text(
                    text = "室",
                    modifier = Modifier.alignByBaseline(),
                    fontSize = 15.sp,
                    color = ColorPalette.color20,
                    fontWeight = FontWeight.Medium,
                )
                Text(
                    text = livingRoom.toString(),
                    modifier = Modifier.alignByBaseline(),
                    fontSize = 21.sp,
                    color = ColorPalette.color20,
                    fontFamily = AppFonts.numberFont,
                )
                Text(
                    text = "厅",
                    modifier = Modifier.alignByBaseline(),
                    fontSize = 15.sp,
                    color = ColorPalette.color20,
                    fontWeight = FontWeight.Medium,
                )
            }
            Text(
                text = "户型",
                fontSize = 11.sp,
                color = ColorPalette.color12,
                modifier = Modifier.padding(top = 2.dp)
            )
        }

        Column(
            modifier = Modifier.placeholder(isPlaceholder, placeholderModifier = Modifier.height(38.dp))
        ) {
            // buildingArea is compared as a Float. A value of zero or below shows the no-data
            // label in place of a number.
            if (buildingArea > 0f) {
                Row {
                    Text(
                        text = buildingArea.formatNumber(),
                        modifier = Modifier.alignByBaseline(),
                        fontSize = 21.sp,
                        color = ColorPalette.color20,
                        fontFamily = AppFonts.numberFont,
                    )
                    Text(
                        "㎡",
                        modifier = Modifier.alignByBaseline(),
                        fontSize = 11.sp,
                        color = ColorPalette.color20,
                        fontWeight = FontWeight.Medium,
                    )
                }
            } else {
                Text(text = "暂无数据", fontSize = 15.sp, color = ColorPalette.color2)
            }

            Text(
                text = "面积",
                fontSize = 11.sp,
                color = ColorPalette.color12,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }

    // The grey box is composed when at least one of three things holds: a positive reference
    // price, the QR code flag, or a head broker. When only the broker holds, the box contains just
    // the 30dp broker row and the closing elements described below.
    if (referPrice > 0 || isShowQrCode || headBroker != null) {
        Column(
            modifier = Modifier
                .padding(
                    start = 12.dp,
                    top = 8.dp,
                    end = 12.dp,
                )
                .fillMaxWidth()
                .placeholder(isPlaceholder)
                .background(Color(0xFFF7F9FA), descriptionShape)
                .padding(start = 12.dp, end = 15.dp)
        ) {
            // The 12dp top gap is added only when the upper block has content worth spacing. A
            // broker-only box starts directly with the 30dp row.
            if (referPrice > 0 || isShowQrCode) {
                Spacer(modifier = Modifier.height(12.dp))
            }

            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // When the headline price is already the reference price (isReferPrice true),
                    // this line is left out. Otherwise it shows referPrice in 万 units, or the
                    // fallback label when referPrice is not positive.
                    if (!isReferPrice) {
                        Row {
                            Text(
                                text = "本房源参考总价：",
                                fontSize = 11.sp,
                                color = ColorPalette.colorHint,
                            )

                            // The same truncating division as the headline total is used here. For
                            // example, a referPrice of 3,450,000 renders as 345 followed by 万.
                            Text(
                                text = if (referPrice > 0) {
                                    "${(referPrice.toInt() / 10000).formatNumber()}万"
                                } else {
                                    "暂无价格"
                                },
                                fontSize = 11.sp,
                                color = ColorPalette.color20,
                            )
                        }
                    }

                    // The guide-price line needs a positive referPrice. Inside it, a non-positive
                    // referUnitPrice still shows the no-price label, and the details link is
                    // always offered.
                    if (referPrice > 0) {
                        Row {
                            Text(
                                text = "小区政府指导单价：",
                                fontSize = 11.sp,
                                color = ColorPalette.colorHint,
                            )

                            Text(
                                text = when {
                                    referUnitPrice > 0 -> {
                                        "${referUnitPrice.formatNumber()}元/㎡"
                                    }

                                    else -> {
                                        "暂无价格"
                                    }
                                },
                                fontSize = 11.sp,
                                color = ColorPalette.color20,
                            )
                            // rememberCoroutineScope ties the scope to this point in the
                            // composition. The scope is cancelled when the line leaves
                            // composition, for example when referPrice drops to 0, and it is
                            // handed to the click action with the bean.
                            val scope = rememberCoroutineScope()
                            Text(
                                text = "（查看详情）",
                                fontSize = 11.sp,
                                color = ColorPalette.color70,
                                modifier = Modifier.singleClick(onClick = ReferPriceLaunchAction(LongRef(), 500, scope, this@showPriceSection)),
                            )
                        }
                    }

                    if (isShowQrCode) {
                        Text(
                            text = "房源编码：${houseNumber}",
                            fontSize = 11.sp,
                            color = ColorPalette.colorHint,
                        )
                    }

                    // The property is copied into a local val so the null-or-empty check applies
                    // to the exact value shown. The phone line is omitted when the value is null
                    // or empty.
                    val reportPhone = this@showPriceSection.reportPhone
                    if (!reportPhone.isNullOrEmpty()) {
                        Text(
                            text = "监督举报电话：${reportPhone}",
                            fontSize = 11.sp,
                            color = ColorPalette.colorHint,
                        )
                    }
                }

                // The QR thumbnail URL is resized with the 100x100 image-size constant and drawn
                // at 38dp. A placeholder drawable is passed to loadImage, and tapping the
                // thumbnail runs QrCodeAction with the bean.
                if (isShowQrCode) {
                    loadImage(
                        hsQrCodeUrl.applyImageSize(ImgSizeEnum.SZ_F100_100.size),
                        Modifier
                            .padding(start = 15.dp)
                            .size(38.dp)
                            .singleClick(onClick = QrCodeAction(LongRef(), 500, this@showPriceSection)),
                        placeholder = painterResource(R.drawable.ic_qr_code_placeholder),
                    )
                }
            }

            // With a head broker, a hairline divider separates the broker row from the upper
            // block, but only if that block has content. Without a head broker, the elvis branch
            // closes the box with a 12dp spacer instead.
            headBroker?.let { broker ->
                if (referPrice > 0 || isShowQrCode) {
                    Spacer(
                        modifier = Modifier
                            .padding(top = 10.dp)
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(ColorPalette.colorDivider)
                    )
                }

                Row(
                    modifier = Modifier.height(30.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The employment badge and its label appear only when the certification is
                    // non-null. The click action receives that certification object.
                    broker.employmentCertification?.let {
                        showIconImage(
                            R.drawable.ic_employment_certification,
                            Modifier
                                .padding(end = 4.dp)
                                .size(17.dp, 13.dp)
                                .singleClick(onClick = EmploymentCertificationAction(LongRef(), 500, it)),
                        )
                        Text(
                            text = "房源负责人",
                            fontSize = 11.sp,
                            color = ColorPalette.colorHint,
                            modifier = Modifier.padding(end = 19.dp),
                        )
                    }

                    // The license badge is always shown when a certification object exists, but it
                    // is clickable only when status is true. The label text switches between the
                    // filed and not-filed wording on the same flag.
                    broker.licenseCertification?.let { certification ->
                        showIconImage(
                            R.drawable.ic_license_certification,
                            Modifier
                                .padding(end = 4.dp)
                                .size(17.dp, 13.dp)
                                .singleClick(enabled = certification.status, onClick = LicenseCertificationAction(LongRef(), 500, certification)),
                        )
                        Text(
                            text = "房源发布机构(${
                                when (certification.status) {
                                    true -> "已合规备案"
                                    else -> "未合规备案"
                                }
                            })",
                            fontSize = 11.sp,
                            color = ColorPalette.colorHint,
                        )
                    }
                }
            } ?: Spacer(modifier = Modifier.height(12.dp))
        }
    }
}
