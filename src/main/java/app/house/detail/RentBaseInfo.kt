/*
 * Renders the header card of a rental listing detail page from one ResidenceBean. showDetailHeader
 * is the public entry. It stacks feature tags, the title, label tags, showPriceAndLayout, an
 * optional VR entry and showBaseInfo, and showBaseInfo in turn embeds LocationModel for the
 * commute tile. Every block passes bean.isPlaceholder to placeholder, so the same tree draws both
 * the loading skeleton and the loaded data. LocationModel also reads a saved address from
 * CommutePreference and loads a route time through produceState, while the consult links appear
 * only when the bean carries a broker.
 */
package app.house.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.garden.fmtAreaAndBusiness
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import com.prisavex.online.data.bean.residence.fmtDetailFloor
import com.prisavex.online.data.preferences.CommutePreference
import residence.detail.sale.showHouseFeatureTags
import residence.detail.sale.showRentAndLabelTags
import app.compose.showIconImage
import com.prisavex.online.R
import app.map.search.calculateDistance
import app.map.search.formatDistance
import app.map.search.formatDuration
import app.map.search.searchRoutePlanTime
import app.state.EventTracker
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.ExposureEffect
import app.compose.cardShape
import app.compose.singleClick
import app.compose.placeholder
import app.util.formatNumber
import app.util.orDefaultSpannable
import app.util.orDefaultWrapped
import app.compose.VrIcon
import kotlin.jvm.internal.Ref.LongRef

/**
 * Lays out the labelled attribute rows, the garden link, the two consult links, and the location
 * and commute tiles. isCompact and showTag only decide whether the garden row is clickable and
 * shows its arrow; no other row reads them.
 */
@Composable
private fun showBaseInfo(bean: ResidenceBean, isCompact: Boolean, showTag: Boolean, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // Each attribute row splits its width 3:2 between a left and a right pair. For example, a
        // 360dp row gives 216dp and 144dp, so the right-hand labels line up in one column across
        // the rows. Values are single-line and ellipsized.
        Row {
            Row(
                modifier = Modifier.weight(3f).placeholder(
                    bean.isPlaceholder,
                    placeholderModifier = Modifier.weight(3f).padding(end = 80.dp)
                )
            ) {
                Text("朝向：", color = ColorPalette.color12, fontSize = 14.sp)
                Text(
                    bean.directionDesc.orDefaultWrapped(),
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(modifier = Modifier.weight(2f).placeholder(bean.isPlaceholder)) {
                Text("装修：", color = ColorPalette.color12, fontSize = 14.sp)
                Text(
                    bean.decorationDesc.orDefaultWrapped(),
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        Row(modifier = Modifier.padding(top = 6.dp)) {
            Row(
                modifier = Modifier.weight(3f).placeholder(
                    bean.isPlaceholder,
                    placeholderModifier = Modifier.weight(3f).padding(end = 80.dp)
                )
            ) {
                Text("楼层：", color = ColorPalette.color12, fontSize = 14.sp)
                Text(
                    bean.fmtDetailFloor().orDefaultSpannable().toString(),
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(modifier = Modifier.weight(2f).placeholder(bean.isPlaceholder)) {
                Text("套内：", color = ColorPalette.color12, fontSize = 14.sp)
                Text(
                    bean.roomArea.formatNumber("0.##", suffix = "㎡").orDefaultWrapped(),
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        Row(modifier = Modifier.padding(top = 6.dp)) {
            Row(
                modifier = Modifier.weight(3f).placeholder(
                    bean.isPlaceholder,
                    placeholderModifier = Modifier.weight(3f).padding(end = 80.dp)
                )
            ) {
                Text("电梯：", color = ColorPalette.color12, fontSize = 14.sp)
                // Only the exact strings "YES" and "NO" map to 有 and 无. Any other value, for
                // example a lower-case "yes", shows 暂无数据.
                Text(
                    text = when (bean.hasElevator) {
                        "YES" -> "有"
                        "NO" -> "无"
                        else -> "暂无数据"
                    },
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            Row(modifier = Modifier.weight(2f).placeholder(bean.isPlaceholder)) {
                Text("水电：", color = ColorPalette.color12, fontSize = 14.sp)
                Text(
                    bean.waterAndElectric.orDefaultWrapped(),
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // The garden row is only clickable (and shows an arrow) in the full, tagged layout
        val showArrow = !isCompact && showTag
        // singleClick is always in the chain, with enabled following showArrow. The modifier order
        // stays the same in every layout, and only the enabled flag changes.
        Row(
            modifier = Modifier
                .padding(top = 6.dp)
                .placeholder(bean.isPlaceholder)
                .singleClick(enabled = showArrow, onClick = GardenDetailClick(LongRef(), 500, bean)),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("小区：", color = ColorPalette.color12, fontSize = 14.sp)
            // weight(1f, false) lets the name take only its own width, up to the remaining space.
            // A short name keeps the arrow right next to it, and a long name is ellipsized while
            // the arrow stays visible.
            Text(
                bean.garden.name.orDefaultWrapped(),
                modifier = Modifier.weight(1f, false),
                color = ColorPalette.color2,
                fontSize = 14.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            if (showArrow) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp).size(12.dp),
                    tint = ColorPalette.color12
                )
            }
        }

        Row(modifier = Modifier.padding(top = 6.dp)) {
            Row(
                modifier = Modifier.weight(3f).placeholder(
                    bean.isPlaceholder,
                    placeholderModifier = Modifier.weight(3f).padding(end = 80.dp)
                )
            ) {
                Text("租期：", color = ColorPalette.color12, fontSize = 14.sp)
                Text(
                    bean.tenancyTerm.orDefaultWrapped(),
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // The consult link exists only when bean.broker is non-null. Without it, the 租期 pair
            // is the row's only weighted child, so it takes the whole width instead of three
            // fifths.
            bean.broker?.let { broker ->
                val onExposure: () -> Unit = remember(bean) {
                    {
                        EventTracker.HouseDetailTracker.trackImExposure(
                            HouseTypeEnum.RENT,
                            HashMap<String, Any?>(bean.fmtLogParamsAndGoldBroker).apply {
                                put("enterPositionEnum", StartEntranceType.CONSULTING_LEASE.name)
                                put("enterPosition", "咨询租期")
                            }
                        )
                    }
                }
                ExposureEffect(onExposure)
                Row(
                    modifier = Modifier
                        .weight(2f)
                        .placeholder(bean.isPlaceholder)
                        .singleClick(onClick = ConsultLeaseLambda(LongRef(), 500, bean, broker)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "咨询租期",
                        style = TextStyle(color = ColorPalette.highlight, fontSize = 14.sp)
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp).size(12.dp),
                        tint = ColorPalette.highlight
                    )
                }
            }
        }

        Row(modifier = Modifier.padding(top = 6.dp)) {
            Row(
                modifier = Modifier.weight(3f).placeholder(
                    bean.isPlaceholder,
                    placeholderModifier = Modifier.weight(3f).padding(end = 80.dp)
                )
            ) {
                Text("看房：", color = ColorPalette.color12, fontSize = 14.sp)
                Text(
                    bean.lookHouse.orDefaultWrapped(),
                    color = ColorPalette.color2,
                    fontSize = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Mirrors the 租期 consult link above. It differs only in the CONSULTING_SEE entrance,
            // the 咨询看房 label and the ConsultViewLambda click object, and it is likewise absent
            // without a broker.
            bean.broker?.let { broker ->
                val onExposure: () -> Unit = remember(bean) {
                    {
                        EventTracker.HouseDetailTracker.trackImExposure(
                            HouseTypeEnum.RENT,
                            HashMap<String, Any?>(bean.fmtLogParamsAndGoldBroker).apply {
                                put("enterPositionEnum", StartEntranceType.CONSULTING_SEE.name)
                                put("enterPosition", "咨询看房")
                            }
                        )
                    }
                }
                ExposureEffect(onExposure)
                Row(
                    modifier = Modifier
                        .weight(2f)
                        .placeholder(bean.isPlaceholder)
                        .singleClick(onClick = ConsultViewLambda(LongRef(), 500, bean, broker)),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        "咨询看房",
                        style = TextStyle(color = ColorPalette.highlight, fontSize = 14.sp)
                    )
                    Icon(
                        painter = painterResource(id = R.drawable.ic_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.padding(start = 4.dp).size(12.dp),
                        tint = ColorPalette.highlight
                    )
                }
            }
        }

        // The location and commute tiles share the row equally after the 8dp gap. For example,
        // 336dp gives each tile 164dp.
        Row(
            modifier = Modifier.padding(top = 15.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Box(
                modifier = Modifier
                    .placeholder(bean.isPlaceholder)
                    .weight(1f)
                    .singleClick(onClick = AroundMapClick(LongRef(), 500, bean))
            ) {
                showIconImage(R.mipmap.bg_garden_location, Modifier.fillMaxWidth())
                // matchParentSize sizes the text overlay to the background image, so the image
                // alone sets the tile height and the two text lines are centred vertically on it.
                Column(
                    modifier = Modifier.matchParentSize().padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically)
                ) {
                    Text(
                        "位于" + bean.garden.fmtAreaAndBusiness(),
                        color = ColorPalette.color2,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        bean.garden.subwayDesc.orDefaultWrapped(""),
                        color = ColorPalette.color5,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            // LocationModel applies this modifier to its own Box before adding its click handler,
            // so the equal weight and the placeholder are decided here.
            LocationModel(bean, Modifier.weight(1f).placeholder(bean.isPlaceholder))
        }
    }
}

/**
 * Commute tile that shows, depending on the saved address and the route result, a prompt to set an
 * address, a transit time, or a straight-line distance to the saved address for the listing's
 * city.
 */
@Composable
private fun LocationModel(bean: ResidenceBean, modifier: Modifier = Modifier) {
    // The address is read on every recomposition. It is also a key of produceState below, so a
    // different address restarts the route lookup.
    val poi = CommutePreference.getAddress(bean.cityDesc.orEmpty())
    // The state starts as null and the producer restarts whenever the address or the garden
    // coordinates change. The route-planning exposure is tracked on each start that has an
    // address.
    val durationState = produceState<Int?>(initialValue = null, key1 = poi, bean.garden.latitude, bean.garden.longitude) {
        if (poi != null) {
            EventTracker.HouseDetailTracker.trackRoutePlanningExposure(bean)
        }

        // The lookup runs even when no address is saved. Its result only decides the second text
        // line, because the first line depends on poi alone.
        value = searchRoutePlanTime(
            cityName = bean.cityDesc.orEmpty(),
            startLat = bean.garden.latitude,
            startLng = bean.garden.longitude,
            endLat = poi?.latitude ?: 0.0,
            endtLng = poi?.longitude ?: 0.0
        )
    }
    val duration by durationState

    // The click object receives poi as it is, which is null when no address is saved.
    Box(
        modifier = modifier.singleClick(
            onClick = RoutePlanClick(LongRef(), 500, bean, poi)
        )
    ) {
        showIconImage(R.mipmap.bg_commute, Modifier.fillMaxWidth())
        Column(
            modifier = Modifier.matchParentSize().padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterVertically)
        ) {
            // With no saved address the title prompts to set one; otherwise it names the
            // destination after 到.
            Text(
                text = if (poi == null) {
                    "设置公司/常用地址"
                } else {
                    "到${poi.name}"
                },
                color = ColorPalette.color2,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // Three outcomes: null before the lookup returns shows 规划上班路线, 0 switches to the
            // straight-line distance, and any other value goes through formatDuration after 公交需要.
            // For example, a first frame with state null shows 规划上班路线.
            Text(
                text = duration?.let { duration ->
                    if (duration == 0) {
                        // No route time available: fall back to the straight-line distance
                        "直线距离" + remember(poi, bean.garden.latitude, bean.garden.longitude) {
                            calculateDistance(
                                    startLat = bean.garden.latitude,
                                    startLng = bean.garden.longitude,
                                    endLat = poi?.latitude ?: 0.0,
                                    endLng = poi?.longitude ?: 0.0
                                ).toInt().formatDistance()
                        }
                    } else {
                        "公交需要" + duration.formatDuration()
                    }
                } ?: "规划上班路线",
                color = ColorPalette.color5,
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Shows rent, layout and building area as three columns spread across the width with SpaceBetween
 * and aligned at the bottom. Each column has a small caption underneath.
 */
@Composable
private fun showPriceAndLayout(bean: ResidenceBean, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Bottom
    ) {
        // While loading, each of the three columns hands placeholder the same 38dp height
        // modifier, so the skeleton blocks match in height.
        Column(modifier = Modifier.placeholder(bean.isPlaceholder, placeholderModifier = Modifier.height(38.dp))) {
            // Only a positive price is printed. A price of 0.0 or below shows 暂无价格 instead.
            if (bean.price > 0.0) {
                Row {
                    // alignByBaseline on both Texts puts the 21sp number and the 11sp unit on one
                    // shared baseline instead of aligning their tops.
                    Text(
                        text = bean.price.formatNumber(),
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.color4,
                        fontSize = 21.sp,
                        fontFamily = AppFonts.number
                    )
                    Text(
                        text = "元/月",
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.color4,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else {
                Text(
                    text = "暂无价格",
                    color = ColorPalette.color4,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Text(
                text = "租金",
                modifier = Modifier.padding(top = 2.dp),
                color = ColorPalette.color12,
                fontSize = 11.sp
            )
        }

        Column(modifier = Modifier.placeholder(bean.isPlaceholder, placeholderModifier = Modifier.height(38.dp))) {
            // Bedroom and living-room counts are printed with toString and no fallback, so a count
            // of 0 reads as 0 rather than as a missing-data text.
            Row {
                Text(
                    text = bean.bedRoom.toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.color4,
                    fontSize = 21.sp,
                    fontFamily = AppFonts.number
                )
                Text(
                    text = "室",
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.color4,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = bean.livingRoom.toString(),
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.color4,
                    fontSize = 21.sp,
                    fontFamily = AppFonts.number
                )
                Text(
                    text = "厅",
                    modifier = Modifier.alignByBaseline(),
                    color = ColorPalette.color4,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }

            Text(
                text = "户型",
                modifier = Modifier.padding(top = 2.dp),
                color = ColorPalette.color12,
                fontSize = 11.sp
            )
        }

        Column(modifier = Modifier.placeholder(bean.isPlaceholder, placeholderModifier = Modifier.height(38.dp))) {
            // Uses the same positive-only rule as the price. A buildingArea of 0 or below shows
            // 暂无数据, in color2 rather than the color4 used by the rent fallback.
            if (bean.buildingArea > 0f) {
                Row {
                    Text(
                        text = bean.buildingArea.formatNumber(),
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.color4,
                        fontSize = 21.sp,
                        fontFamily = AppFonts.number
                    )
                    Text(
                        text = "㎡",
                        modifier = Modifier.alignByBaseline(),
                        color = ColorPalette.color4,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            } else {
                Text(
                    text = "暂无数据",
                    color = ColorPalette.color2,
                    fontSize = 15.sp
                )
            }

            Text(
                text = "面积",
                modifier = Modifier.padding(top = 2.dp),
                color = ColorPalette.color12,
                fontSize = 11.sp
            )
        }
    }
}

/**
 * Builds the whole white card in a fixed top-to-bottom order. detailBean is the only data source,
 * and isCompact and showTag only reach showBaseInfo.
 */
@Composable
fun showDetailHeader(detailBean: ResidenceBean, isCompact: Boolean, showTag: Boolean, modifier: Modifier = Modifier) {
    // background paints the rounded fill, and clip then keeps the content drawn inside, such as
    // the feature tags at the top, within the same cardShape corners.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, cardShape)
            .clip(cardShape)
    ) {
        detailBean.showHouseFeatureTags()

        Row(modifier = Modifier.padding(start = 12.dp, top = 16.dp, end = 12.dp)) {
            Text(
                detailBean.title.orEmpty(),
                modifier = Modifier.weight(1f).placeholder(detailBean.isPlaceholder),
                color = ColorPalette.color2,
                fontSize = 19.sp,
                fontWeight = FontWeight.Bold
            )
        }

        Row(modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
            // FlowRow wraps the rent and label tags onto new lines, with 6dp between tags and
            // between lines, inside the width given by weight(1f).
            FlowRow(
                modifier = Modifier.weight(1f).placeholder(detailBean.isPlaceholder),
                mainAxisSpacing = 6.dp,
                crossAxisSpacing = 6.dp
            ) {
                detailBean.showRentAndLabelTags()
            }
        }

        showPriceAndLayout(detailBean, Modifier.padding(horizontal = 12.dp, vertical = 8.dp).fillMaxWidth())

        // The VR entry is composed only when hasVr is true. Otherwise the base info follows the
        // price block directly.
        if (detailBean.hasVr) {
            VrIcon(
                Modifier
                    .padding(horizontal = 12.dp, vertical = 8.dp)
                    .placeholder(detailBean.isPlaceholder)
                    .singleClick(onClick = VrWebClick(LongRef(), 500, detailBean))
            )
        }

        // isCompact and showTag are passed through unchanged. Apart from this call, the header
        // never reads them.
        showBaseInfo(
            detailBean,
            isCompact,
            showTag,
            Modifier.padding(horizontal = 12.dp, vertical = 8.dp).fillMaxWidth()
        )
        Spacer(Modifier.height(12.dp))
    }
}
