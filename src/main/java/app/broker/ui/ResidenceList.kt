/*
 * Renders a map screen's bottom panel for a residential estate: a summary card on top and a paged
 * list of residences below, both fed from the same MapViewModel and its bizType argument. The card
 * and each list row carry their own click debounce kept in composition state, and a click that
 * gets through navigates to a detail page. The card's price line and its two count columns swap
 * content depending on whether bizType is SALE or RENT.
 */
package app.broker.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.AppFonts
import app.compose.ColorPalette
import app.compose.PageLazyColumn
import app.compose.StateContentByState
import app.compose.RoundShape
import app.compose.panelShape
import app.newhouse.detail.MapViewModel
import app.newhouse.detail.SeparatorStyle
import app.state.EventTracker.HouseClickTracker
import navigation.Navigator
import app.widget.SeparatorLine
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean

/**
 * 楼盘列表页面
 */
@Composable
fun ResidenceScreen(viewModel: MapViewModel) {
    // The card and the list are stacked in one column that shares the 8dp side padding, so the
    // list fills whatever height the card leaves.
    Column(
        Modifier.padding(horizontal = 8.dp)
    ) {
        // The card reads the statHelper's mapConfig and the args' bizType straight from the view
        // model, so both must be ready before this screen composes.
        ResidenceCard(
            state = viewModel.statHelper.mapConfig,
            bizType = viewModel.args.bizType,
        )

        ResidenceListPage(viewModel)
    }
}

/**
 * 地图楼盘卡片
 */
@Composable
fun ResidenceCard(state: ResidenceMapState, bizType: HouseTypeEnum) {
    // Background comes before padding in the chain, so the rounded panel colour also fills the
    // padded margin around the content.
    Column(Modifier.fillMaxWidth()
        .background(
            ColorPalette.color90,
        panelShape
    ).padding(start = 12.dp, top = 8.dp, end = 12.dp, bottom = 16.dp)) {

        // A 32x4dp rounded bar centred at the top; the bottom padding is applied outside the size,
        // so it adds 12dp of space below the bar.
        Spacer(
            Modifier.align(Alignment.CenterHorizontally)
                .padding(bottom = 12.dp)
                .size(32.dp, 4.dp).background(
                color = ColorPalette.colorHandle,
                shape = RoundShape
            )
        )

        Row(
            modifier = Modifier.composed {
                // The timestamp is remembered inside composed, so each use of this modifier keeps
                // its own debounce state across recompositions.
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // 500ms 内的重复点击忽略
                    val currentClickTime = System.currentTimeMillis()
                    // lastClickTime moves only when a navigation happens. With clicks at 1000,
                    // 1300 and 1600 ms and a start of 0, the first navigates, the second is
                    // dropped because 300 is not over 500, and the third navigates because 600 is.
                    if (currentClickTime - lastClickTime > 500) {
                        Navigator.navigate(
                            GardenDetailPage::class,
                            GardenDetailArgs(state.gardenId)
                        )
                        lastClickTime = currentClickTime
                    }
                }
            }
        ) {
            // Weight 1 lets the name and price column take the space left after the count block on
            // the right, and the name is cut to one ellipsized line.
            Column(Modifier.weight(1f)) {
                Text(
                    state.gardenName, fontSize = 16.sp, fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis, maxLines = 1
                )

                val avgPrice = state.avgPrice
                // A SALE listing with a price reads as label, price, then the per-square-metre
                // unit, for example "均价" plus "35000" in the price colour plus "元/㎡". A SALE
                // listing with an empty price shows only "暂无价格". Any other bizType shows the
                // address instead.
                val priceText = buildAnnotatedString {
                    if (bizType == HouseTypeEnum.SALE) {
                        if (avgPrice.isNotEmpty()) {
                            // isReferPrice switches the label between a reference price and an
                            // average price. The number and unit that follow do not change.
                            val label = if(state.isReferPrice){
                                "指导价"
                            }else{
                                "均价"
                            }
                            append(label)
                            withStyle(SpanStyle(color = ColorPalette.colorPrice, fontSize = 13.sp)) {
                                append(avgPrice)
                            }
                            withStyle(SpanStyle(color = ColorPalette.colorPrice)){ append("元/㎡")}
                        } else {
                            withStyle(
                                SpanStyle(
                                    color = ColorPalette.colorPrice,
                                )
                            ) { append("暂无价格") }
                        }
                    } else {
                        append(state.address)
                    }
                }

                Text(
                    priceText,
                    Modifier.padding(top = 4.dp),
                    color = ColorPalette.color37,
                    fontSize = 12.sp,
                )
            }

            Row(
                Modifier.padding(start = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The two columns show the same pair of counts in opposite order. For SALE the
                // left column shows saleRoomCount with "在售房源" and the right shows rentRoomCount.
                // For RENT the order is reversed, so the current business type always comes first.
                val rentRoomCount = state.rentRoomCount
                val saleRoomCount = state.saleRoomCount
                Column {
                    Text(
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    fontSize = 19.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = AppFonts.numberFamily
                                )
                            ) {
                                // The count gets a larger bold number font, and the trailing "套"
                                // falls back to the 10sp size of the Text.
                                append(if (bizType == HouseTypeEnum.SALE) saleRoomCount else rentRoomCount)
                            }
                            append("套")
                        },
                        color = ColorPalette.color37,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal
                    )
                    Text(
                        if (bizType == HouseTypeEnum.SALE) "在售房源" else "在租房源",
                        Modifier.padding(top = 3.dp),
                        color = ColorPalette.colorHint,
                        fontSize = 11.sp
                    )
                }

                SeparatorLine(SeparatorStyle.Vertical, Modifier.padding(horizontal = 8.dp))

                Column {
                    Text(
                        buildAnnotatedString {
                            withStyle(
                                SpanStyle(
                                    fontSize = 20.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = AppFonts.numberFamily
                                )
                            ) {
                                // The test here is against RENT, not SALE, so this column shows
                                // the opposite count from the left column.
                                append(if (bizType == HouseTypeEnum.RENT) saleRoomCount else rentRoomCount)
                            }
                            append("套")
                        },
                        color = ColorPalette.color37,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Normal
                    )
                    Text(
                        if (bizType == HouseTypeEnum.RENT) "在售房源" else "在租房源",
                        Modifier.padding(top = 3.dp),
                        color = ColorPalette.colorHint,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

/**
 * 地图楼盘列表页
 */
@Composable
fun ResidenceListPage(viewModel: MapViewModel) {
    // bizType is captured once here, and every row's click handler passes it into
    // ResidenceDetailArgs.
    val bizType = viewModel.args.bizType
    // The status is read once per composition and decides whether StateContentByState shows the
    // list content.
    val status = viewModel.statusFlow.value

    StateContentByState(
        status,
        modifier = Modifier.fillMaxSize().padding(top = 8.dp)
            .background(ColorPalette.color90, panelShape)
    ) {
        // PageLazyColumn receives the view model's pageList, and the rows are built from that same
        // object's items, so paging state and rows stay tied to one source.
        PageLazyColumn(
            pageListState = viewModel.pageList,
            modifier = Modifier.fillMaxSize()
        ) {
            val list = viewModel.pageList.items
            // A 0.5dp divider is drawn above every row except the first, so n rows get n - 1
            // dividers.
            itemsIndexed(list) { index: Int, bean: ResidenceBean ->
                if (index != 0) {
                    Spacer(
                        modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(0.5.dp)
                            .background(ColorPalette.color27)
                    )
                }
                // Padding is applied before the clickable modifier, so only the inner card area
                // responds to taps, not the 20dp and 16dp margin around it.
                HouseCard(
                    data = ResidenceItemData.create(
                        bean,
                    ),
                    Modifier.padding(horizontal = 20.dp, vertical = 16.dp).composed {
                        // Each row keeps its own debounce timestamp, so a fast tap on a different
                        // row is not blocked by a recent tap on this one.
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            // 500ms 内的重复点击忽略
                            val currentClickTime = System.currentTimeMillis()
                            if (currentClickTime - lastClickTime > 500) {
                                val id = bean.id
                                    val args = ResidenceDetailArgs(bizType,id, bean)
                                // The navigation call runs before the click tracking, and the
                                // timestamp is set only after both have run, so a call that throws
                                // leaves lastClickTime unchanged and does not block the next tap.
                                Navigator.navResidenceDetail(args)
                                HouseClickTracker.trackHouseClickMap(bean.fmtLogParams)
                                lastClickTime = currentClickTime
                            }
                        }
                    },
                )
            }
        }
    }
}
