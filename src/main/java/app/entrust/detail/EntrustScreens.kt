/*
 * Builds the Compose detail page for one property entrustment. EntrustScreen reads everything from
 * an EntrustDetailViewModel and shows, in order, a title bar, a cover image, a summary card, a
 * details card and a bottom bar that EntrustStatus picks from the status string. Every card reads
 * the same EntrustDetailState and covers its parts with placeholder while state.isEmpty() is true.
 * Taps go back into the view model (cancelEntrust, loadBroker) or to Navigator. A BrokerScreen and
 * an OK dialog bound to viewModel.isLoading2 sit in the same content as the page.
 */
package app.entrust.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compose.loadImage
import app.compose.showIconImage
import app.compose.singleClick
import app.compose.ColorPalette
import app.compose.AppFonts
import app.compose.HandleStateContent
import app.compose.IconText
import app.compose.TitleBar
import app.compose.buttonShape
import app.compose.shadow
import app.compose.placeholder
import app.compose.showOkDialog
import app.compose.tagShape
import broker.ui.BrokerScreen
import com.prisavex.online.data.activity.ChangePricePage
import com.prisavex.online.data.activity.EntrustArgs
import com.prisavex.online.data.activity.EntrustPage
import com.prisavex.online.data.bean.broker.BrokerEnum
import com.prisavex.online.data.bean.entrust.EntrustEnum
import navigation.Navigator
import ui.base.PlaceholderRes
import settings.InputFilters

@Composable
fun EntrustStatus(viewModel: EntrustDetailViewModel) {
    // The whole bottom area shows a placeholder until the state has data, so the bar does not jump
    // in after loading.
    Box(
        modifier = Modifier.placeholder(viewModel.viewState.isEmpty())
    ) {
        // The status is a string compared against the enum constants' toString() text, so it must
        // match that text exactly. Any other status, or an empty one, matches no branch and leaves
        // the bottom bar empty.
        when (viewModel.viewState.status) {
            EntrustEnum.VALID.toString() -> EntrustActions(viewModel)
            EntrustEnum.USER_DISABLED.toString() -> UnlistedNotice {
                // Reopens the entrust flow with the current entrustBean wrapped in EntrustArgs, so
                // the stopped listing can be submitted again.
                Navigator.navigate(
                    EntrustPage::class,
                    EntrustArgs(viewModel.entrustBean)
                )
            }
        }
    }
}

/**
 * Draws a full-width action bar with one wide button. The outer Row adds the shadow, background
 * and a 20dp bottom inset. On the Text, modifier order sets the look: the first padding gives a
 * 20dp/8dp margin, the background then fills what remains with buttonShape, and the inner 12dp
 * padding keeps the label off the button's edge.
 */
@Composable
fun OperateButton(
    operateText: String,
    opreate: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .shadow(Color(0x0D000000))
            .background(color = ColorPalette.color90)
            .padding(bottom = 20.dp)
    ) {
        Text(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp)
                .background(ColorPalette.buttonBackground, buttonShape)
                .padding(12.dp)
                .singleClick { opreate() },
            text = operateText,
            color = ColorPalette.color90,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
    }
}

// 房源未上架
@Composable
fun UnlistedNotice(click: () -> Unit) {
    // Stacks the stopped-entrust notice strip above an OperateButton that runs the given click.
    Column {
        Row(
            Modifier
                .fillMaxWidth()
                .background(ColorPalette.noticeBackground)
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the 4dp spacer go before the text, and the Row centres the group both
            // ways.
            showIconImage(InputFilters.entrustStopped)
            Spacer(modifier = Modifier.width(4.dp))
            Text(
                text = "该房源已停止委托，您可点下方“去委托”按钮重新委托房源",
                color = ColorPalette.color52,
                fontSize = 11.sp
            )
        }
        OperateButton("去委托") { click() }
    }
}

/**
 * Shows three icon-and-label actions for a valid entrustment. SpaceBetween inside the 46dp
 * horizontal inset puts the first and last actions at the inset edges and the middle one halfway
 * between.
 */
@Composable
fun EntrustActions(viewModel: EntrustDetailViewModel) {
    Row(
        Modifier
            .fillMaxWidth()
            .shadow(Color(0x0D000000))
            .background(ColorPalette.color90)
            .padding(horizontal = 46.dp)
            .padding(top = 10.dp, bottom = 29.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        IconText(
            text = "我要调价",
            style = TextStyle(color = ColorPalette.color8, fontSize = 11.sp),
            modifier = Modifier.singleClick {
                // Unlike the re-entrust path, this passes entrustBean to ChangePricePage directly,
                // not wrapped in EntrustArgs.
                Navigator.navigate(ChangePricePage::class, viewModel.entrustBean)
            },
            startIcon = painterResource(InputFilters.changePrice)
        )
        IconText(
            text = "取消委托",
            style = TextStyle(color = ColorPalette.color8, fontSize = 11.sp),
            modifier = Modifier.singleClick {
                viewModel.cancelEntrust()
            },
            startIcon = painterResource(InputFilters.cancelEntrust)
        )
        IconText(
            text = "联系经纪人",
            style = TextStyle(color = ColorPalette.color8, fontSize = 11.sp),
            modifier = Modifier.singleClick {
                // The broker request is tagged OWNER_CONTACT_BROKER. BrokerScreen, drawn by
                // EntrustScreen, reads from this same view model.
                viewModel.loadBroker(BrokerEnum.OWNER_CONTACT_BROKER)
            },
            startIcon = painterResource(InputFilters.contactBroker)
        )
    }
}

/**
 * Shows price, layout and area in three columns, then a divider and label/value rows. The top 8dp
 * padding is applied before the background, so it leaves a gap above the card where the parent's
 * background shows through.
 */
@Composable
fun HouseDetailsCard(state: EntrustDetailState, modifier: Modifier = Modifier) {
    Column(
        modifier
            .fillMaxWidth()
            .padding(top = 8.dp)
            .background(ColorPalette.color90)
            .padding(20.dp)
    ) {
        // 房源信息内容
        Row(
            Modifier
                .fillMaxWidth()
                .placeholder(state.isEmpty()),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Column {
                // A blank price shows the fallback text instead of the number and unit. Only the
                // price and area have this fallback.
                if (state.price.isBlank()) {
                    Text(
                        text = "暂无价格",
                        color = ColorPalette.color41,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                } else {
                    Row {
                        // alignByBaseline keeps the 22sp number and the smaller unit on one text
                        // baseline, not aligned by their tops.
                        Text(
                            text = state.price,
                            modifier = Modifier.alignByBaseline(),
                            color = ColorPalette.color41,
                            fontSize = 22.sp,
                            fontFamily = AppFonts.numberFontFamily
                        )
                        // The unit follows the entrustment type. For example, price "350" on a
                        // sale shows "350万", and on a rental it shows "350元/月".
                        Text(
                            text = if (state.isRentEntrust()) "元/月" else "万",
                            modifier = Modifier.alignByBaseline(),
                            color = ColorPalette.color41,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
                Text(
                    text = if (state.isRentEntrust()) "租金" else "售价",
                    color = ColorPalette.color12,
                    fontSize = 11.sp
                )
            }
            // The room counts are printed with toString() and have no blank fallback, so zero
            // shows as "0". For example, bedRoom=3, livingRoom=2, kitchen=1, bathRoom=1 renders
            // "3室2厅1厨1卫".
            Column(Modifier.placeholder(state.isEmpty())) {
                Row {
                    Text(text = state.bedRoom.toString(), modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 22.sp, fontFamily = AppFonts.numberFontFamily)
                    Text(text = "室", modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = state.livingRoom.toString(), modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 22.sp, fontFamily = AppFonts.numberFontFamily)
                    Text(text = "厅", modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = state.kitchen.toString(), modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 22.sp, fontFamily = AppFonts.numberFontFamily)
                    Text(text = "厨", modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text(text = state.bathRoom.toString(), modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 22.sp, fontFamily = AppFonts.numberFontFamily)
                    Text(text = "卫", modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                }
                Text(
                    text = "户型",
                    color = ColorPalette.color12,
                    fontSize = 11.sp
                )
            }
            Column(Modifier.placeholder(state.isEmpty())) {
                // A blank area shows the fallback text. Otherwise the value is printed as given,
                // followed by ㎡.
                if (state.houseArea.isBlank()) {
                    Text(
                        text = "暂无数据",
                        color = ColorPalette.color41,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                } else {
                    Row {
                        Text(text = state.houseArea, modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 22.sp, fontFamily = AppFonts.numberFontFamily)
                        Text(text = "㎡", modifier = Modifier.alignByBaseline(), color = ColorPalette.color41, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
                Text(
                    text = "面积",
                    color = ColorPalette.color12,
                    fontSize = 11.sp
                )
            }
        }
        // The Spacer works as a divider. Because padding comes before height and background, the
        // colour fills only the 0.5dp line, with 16dp of empty space above and below it.
        Spacer(
            Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(ColorPalette.dividerColor)
        )
        // Unit price only makes sense for sales, so rental entrustments skip this row.
        if (!state.isRentEntrust()) {
            Row(
                Modifier
                    .padding(bottom = 6.dp)
                    .placeholder(state.isEmpty())
            ) {
                Text(
                    text = "单价：",
                    fontSize = 14.sp,
                    color = ColorPalette.color12
                )
                // The unit is added by a string template, so an empty unitPrice still renders
                // "元/㎡" on its own.
                Text(
                    text = "${state.unitPrice}元/㎡",
                    color = ColorPalette.color8,
                    fontSize = 14.sp
                )
            }
        }
        Row(
            Modifier
                .padding(bottom = 6.dp)
                .placeholder(state.isEmpty())
        ) {
            Text(
                text = "朝向：",
                fontSize = 14.sp,
                color = ColorPalette.color12
            )
            Text(
                text = state.direction,
                color = ColorPalette.color8,
                fontSize = 14.sp
            )
        }
        Row(Modifier.placeholder(state.isEmpty())) {
            Text(
                text = "委托：",
                fontSize = 14.sp,
                color = ColorPalette.color12
            )
            Text(
                text = state.entrustTime,
                color = ColorPalette.color8,
                fontSize = 14.sp
            )
        }
    }
}

// 主页面
@Composable
fun EntrustScreen(viewModel: EntrustDetailViewModel) {
    Box(
        Modifier
            .fillMaxSize()
            .background(ColorPalette.color90)
    ) {
        // The page content draws only through HandleStateContent, which is driven by
        // viewModel.statusPage. The overlays inside this lambda are under the same gate.
        HandleStateContent(viewModel.statusPage, Modifier.fillMaxSize()) {
            Column {
                // weight(1f) gives this column all the height the outer Column has left after
                // EntrustStatus is measured. That keeps the action bar pinned at the bottom
                // however short the cards are.
                Column(
                    Modifier
                        .fillMaxHeight()
                        .background(ColorPalette.pageBackground)
                        .weight(1f)
                ) {
                    // The title is the garden name from the state. The empty content lambda adds
                    // nothing to the bar.
                    TitleBar(
                        title = viewModel.viewState.gardenName,
                        Modifier.background(ColorPalette.color90),
                        content = {},
                    )
                    // The cover is 281dp tall and full width. It shows the placeholder painter
                    // while loading and the error painter if the load fails, on top of the
                    // data-empty placeholder.
                    loadImage(
                        viewModel.viewState.imageUrl,
                        Modifier
                            .height(281.dp)
                            .fillMaxSize()
                            .placeholder(viewModel.viewState.isEmpty()),
                        placeholder = painterResource(PlaceholderRes.imagePlaceholder),
                        error = painterResource(PlaceholderRes.error)
                    )

                    HouseSummaryCard(viewModel.viewState)
                    HouseDetailsCard(viewModel.viewState)
                }
                // Placed last in the outer Column, below the weighted column, so it renders as the
                // bottom bar.
                EntrustStatus(viewModel)
            }
            BrokerScreen(viewModel)
            // The confirmation dialog is bound to viewModel.isLoading2. Confirming sets that flag
            // back to false, which is what closes the dialog.
            showOkDialog(
                viewModel.isLoading2,
                "我们将通知经纪人尽快联系您",
                onConfirm = {
                    viewModel.isLoading2 = false
                }
            )
        }
    }
}

// 房源摘要卡片
@Composable
fun HouseSummaryCard(state: EntrustDetailState, modifier: Modifier = Modifier) {
    // Shows the garden name with a status tag, then a row holding the entrustment-type tag and the
    // city tag.
    Column(
        modifier = modifier
            .background(ColorPalette.color90)
            .padding(20.dp)
    ) {
        Row(Modifier.placeholder(state.isEmpty())) {
            // weight(1f) lets the name take the width the status tag does not need, so the tag
            // always keeps its full width at the row's end.
            Text(
                text = state.gardenName,
                modifier = Modifier.weight(1f),
                color = ColorPalette.color2,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
            // Modifier order builds the tag: the 10dp start padding is a gap outside the border,
            // the border goes around the text, and the 4dp/1dp padding spaces the text inside that
            // border.
            Text(
                text = state.statusDesc,
                modifier = Modifier
                    .padding(start = 10.dp, top = 1.dp)
                    .border(0.5.dp, ColorPalette.statusBorderColor, tagShape)
                    .padding(horizontal = 4.dp, vertical = 1.dp)
                    .placeholder(state.isEmpty()),
                color = ColorPalette.color1,
                fontSize = 11.sp
            )
        }
        Row(
            Modifier
                .padding(top = 8.dp)
                .placeholder(state.isEmpty()),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The tag's fill colour depends on isRentEntrust(), so rental and sale entrustments
            // get different colours. The padding after the background keeps the label inside the
            // coloured shape.
            Text(
                text = state.entrustTypeDesc,
                modifier = Modifier
                    .placeholder(state.isEmpty())
                    .background(
                        if (state.isRentEntrust()) ColorPalette.rentTagColor else ColorPalette.saleTagColor,
                        tagShape
                    )
                    .padding(horizontal = 6.dp, vertical = 3.dp),
                color = ColorPalette.color90,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium
            )
            // As on the status tag, the start padding comes before the border, leaving a 6dp gap
            // outside the city tag's outline.
            Text(
                text = state.cityDesc,
                modifier = Modifier
                    .placeholder(state.isEmpty())
                    .padding(start = 6.dp)
                    .border(0.5.dp, ColorPalette.cityBorderColor, tagShape)
                    .padding(horizontal = 6.dp, vertical = 3.dp),
                color = ColorPalette.color31,
                fontSize = 11.sp
            )
        }
    }
}
