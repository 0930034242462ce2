/*
 * Renders the floor-plan section of a new-house detail screen in Jetpack Compose. LayoutList keeps
 * the selected group index as remembered state and passes the MutableState to LayoutTabs, which
 * writes to it when a tab is tapped. LayoutList then reads the index back to choose which group's
 * layouts fill a horizontal LazyRow of LayoutCard items. Each card shows a picture, badges, the
 * three HouseSummary rows and an optional consult button. All four tap targets use the same
 * composed modifier, which ignores a click that arrives within 500 ms of the last accepted click.
 */
package app.newhouse.detail2

import androidx.collection.arraySetOf
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.NewHouseLayoutArgs
import com.prisavex.online.data.activity.NewHouseLayoutPage
import com.prisavex.online.data.activity.NewHouseLayoutPictureArgs
import com.prisavex.online.data.activity.NewHouseLayoutPicturePage
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutParentBean
import com.prisavex.online.data.bean.newhouse.getIncludeVrPics
import navigation.Navigator
import app.analytics.ConsultPaymentEvent
import app.analytics.DetailLayoutPictureEvent
import app.state.EventTracker
import app.compose.ColorPalette
import app.compose.LocalFlag
import app.compose.TabRow
import app.compose.VrIcon
import app.compose.cardShape
import app.compose.edgeEffect
import app.compose.tabIndicatorOffset
import app.compose.sectionShape
import app.compose.tagShape
import app.util.formatNumber
import app.util.applyImageSize
import app.compose.loadImage
import ui.base.UiEvent
import app.compose.TextStyles
import com.prisavex.online.R

/*
 * 新房详情页 — 户型区域。
 *
 * 包含：
 *  - LayoutList：户型分组列表，管理当前选中的 Tab 状态
 *  - LayoutTabs：分组 Tab 导航
 *  - LayoutCard：单个户型卡片（缩略图、主力户型标签、户型摘要、咨询首付及贷款入口）
 *  - SaleStatusTag：销售状态标签
 *  - HouseSummary：户型描述 + 在售状态标签、建面 + 朝向、价格
 */

/**
 * 户型摘要，分三行：户型描述 + 在售状态标签、建面 + 朝向、价格。
 */
@Composable
fun NewHouseLayoutBean.HouseSummary() {
    // 第一行：X室X厅X卫 + 在售状态标签
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The room counts are inserted into the label exactly as stored, with no formatting.
        Text(
            text = "${bedRoom}室${livingRoom}厅${bathRoom}卫",
            color = ColorPalette.color2,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(end = 4.dp)
        )
        // The receiver bean is passed explicitly, so the status tag sits on the same row, right
        // after the room label.
        SaleStatusTag(bean = this@HouseSummary)
    }

    // 第二行：建面 + 朝向
    Row(modifier = Modifier.padding(top = 3.dp)) {
        // Area and orientation share this style, while the slash between them gets its own colour
        // and padding.
        val infoStyle = TextStyle(color = ColorPalette.color68, fontSize = 11.sp)
        Text(
            text = "建面${buildArea.formatNumber()}㎡",
            style = infoStyle
        )
        Text(
            text = "/",
            color = ColorPalette.color11,
            fontSize = 11.sp,
            modifier = Modifier.padding(horizontal = 2.dp)
        )
        Text(
            text = "朝${directionDesc}",
            style = infoStyle
        )
    }

    // 第三行：价格区间（最低价与最高价相同时只显示一个）
    Row(modifier = Modifier.padding(top = 4.dp)) {
        // Both prices are divided by 10000 and truncated to whole units, and the set drops a
        // duplicate. For example, 1,250,000 and 1,580,000 give {125, 158}, while 1,200,000 and
        // 1,200,000 give {120}. Because of the truncation, 1,259,999 and 1,250,000 both become 125
        // and also collapse to one value.
        val priceSet = arraySetOf(
            (minPrice / 10000).toInt(),
            (maxPrice / 10000).toInt()
        )
        // Two distinct values produce a range, such as 125～158万/套.
        if (priceSet.size > 1) {
            Text(
                text = priceSet.joinToString("～", postfix = "万"),
                color = ColorPalette.color39,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier.alignByBaseline()
            )
            Text(
                text = "/套",
                color = ColorPalette.color39,
                fontSize = 10.sp,
                modifier = Modifier.alignByBaseline()
            )
        } else {
            // A single non-zero value is shown as an approximate starting price, for example
            // 约120万/套起. A single zero, which comes from both prices being below 10000, is shown as
            // no price.
            if (!priceSet.contains(0)) {
                Text(
                    text = priceSet.joinToString("～", prefix = "约", postfix = "万"),
                    color = ColorPalette.color39,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.alignByBaseline()
                )
                Text(
                    text = "/套起",
                    color = ColorPalette.color39,
                    fontSize = 10.sp,
                    modifier = Modifier.alignByBaseline()
                )
            } else {
                // This text has no baseline alignment and a smaller size, because it is the only
                // item in the row.
                Text(
                    text = "暂无价格",
                    color = ColorPalette.color39,
                    fontSize = 12.sp
                )
            }
        }
    }
}

/** 在售状态标签：在售 / 待售 / 其他 各用一套配色 */
@Composable
private fun SaleStatusTag(bean: NewHouseLayoutBean) {
    // A null status becomes an empty string, which falls into the grey branch below.
    val desc = bean.saleStatusDesc ?: ""
    val textColor: Color
    val borderColor: Color

    // Only an exact match of the status text selects the red or orange palette. Any other value,
    // including an unknown status, uses grey.
    when (desc) {
        "在售" -> { textColor = ColorPalette.color39; borderColor = Color(0xFFFFD0CC) }
        "待售" -> { textColor = Color(0xFFFF9933); borderColor = Color(0xFFFFD9B3) }
        else   -> { textColor = Color(0xFF737C80); borderColor = Color(0xFFE1E4E6) }
    }

    // The border is applied before the padding, so the outline encloses the padded text instead of
    // touching the glyphs.
    Text(
        text = desc,
        color = textColor,
        fontSize = 11.sp,
        modifier = Modifier
            .border(width = 0.5.dp, color = borderColor, shape = tagShape)
            .padding(horizontal = 4.dp, vertical = 1.dp)
    )
}

/** 单个户型卡片 */
@Composable
private fun LayoutCard(
    bean: NewHouseLayoutBean,
    detailBean: NewHouseDetailBean,
    showConsultPayment: Boolean,
    modifier: Modifier = Modifier,
    viewModel: NewHouseSubscribeViewModel = if (LocalFlag.current) {
        // 预览模式下直接构造，不经过 ViewModelStoreOwner
        remember {
            // In preview mode the view model is built through reflection from a public constructor
            // that takes a UiEvent. getConstructor throws if no such constructor exists. remember
            // keeps the same instance across recompositions.
            NewHouseSubscribeViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
        }
    } else {
        // Outside preview, the view model comes from the nearest ViewModelStoreOwner, so every
        // card under that owner shares one instance.
        viewModel()
    }
) {
    // A fixed 150 dp width keeps every card in the row the same size. The caller's modifier, which
    // carries the card click, comes first.
    Column(
        modifier = modifier.width(150.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(width = 0.5.dp, color = ColorPalette.colorBorder, shape = cardShape)
                .padding(8.dp)
        ) {
            // Children are stacked in declaration order: the image, then the VR icon at
            // bottom-left, then the main badge at the default top-left.
            Box(modifier = Modifier.fillMaxWidth().height(101.dp)) {
                // The first entry of the picture list is used. When the list is empty, picture is
                // null and the VR check below is false.
                val picture = bean.getIncludeVrPics().firstOrNull()

                // The picture URL is adjusted to the 400×300 size before loading, with separate
                // painters for the loading and failed states.
                loadImage(
                    picture?.url.applyImageSize(ImgSizeEnum.SZ_F400_300.size),
                    Modifier.fillMaxSize(),
                    painterResource(R.mipmap.img_placeholder),
                    painterResource(R.mipmap.img_load_failed)
                )

                // The picture type is stored as a string, so it is compared against the enum
                // constant's name.
                if (picture?.pictureType == PictureTypeEnum.VR.name) {
                    VrIcon(
                        modifier = Modifier
                            .align(Alignment.BottomStart)
                            .padding(start = 5.dp, bottom = 5.dp)
                            .size(22.dp)
                    )
                }

                // The badge is declared after the image, so it draws on top of it.
                if (bean.isMain) {
                    Text(
                        text = "主力户型",
                        color = ColorPalette.color90,
                        fontSize = 10.sp,
                        modifier = Modifier
                            .background(
                                brush = Brush.horizontalGradient(
                                    listOf(ColorPalette.colorGradientStart, ColorPalette.colorGradientEnd)
                                ),
                                shape = tagShape
                            )
                            .padding(horizontal = 4.dp, vertical = 1.dp)
                    )
                }
            }

            bean.HouseSummary()
        }

        // The consult button sits below the bordered box and outside it, and is shown only when
        // the caller allows it.
        if (showConsultPayment) {
            Text(
                text = "咨询首付及贷款",
                color = ColorPalette.colorPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .background(ColorPalette.colorPrimaryBackground, cardShape)
                    .composed {
                        // 500ms 内的重复点击忽略
                        var lastClickTime by remember { mutableStateOf(0L) }
                        // indication is null, so a tap shows no ripple. Only the timestamp check
                        // below limits repeat taps.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            val now = System.currentTimeMillis()
                            // lastClickTime starts at 0, so the first tap always passes. With taps
                            // at 1000, 1300 and 1600 ms, the 1300 tap is dropped (300 ≤ 500). The
                            // 1600 tap passes, because 600 is measured from the last accepted tap
                            // at 1000.
                            if (now - lastClickTime > 500) {
                                // Starts a broker choice for this layout using the consult-payment
                                // clue and entrance type, with withSubscribe set to true.
                                viewModel.chooseBrokerByClueType(
                                    detailBean = detailBean,
                                    clueType = ClueType.IM_CONSULT_PAYMENT,
                                    layoutBean = bean,
                                    startEntranceType = StartEntranceType.CONSULTING_FIRST_PAYMENT,
                                    withSubscribe = true
                                )
                                ConsultPaymentEvent()
                                // The detail's log parameters are copied into a new HashMap before
                                // they are handed to the tracker.
                                EventTracker.HouseDetailTracker.trackConsultingLoansClick(HashMap<String, Any?>(detailBean.fmtLogParams))

                                // The timestamp moves only when a tap is accepted, so dropped taps
                                // do not extend the 500 ms window.
                                lastClickTime = now
                            }
                        }
                    }
                    .padding(vertical = 11.dp)
            )
        }
    }
}

/** 户型分组列表 */
@Composable
fun LayoutList(
    detailBean: NewHouseDetailBean,
    data: List<NewHouseLayoutParentBean>,
    modifier: Modifier = Modifier
) {
    // Returning early with no data also protects the data[selectedIndex] lookup below, which
    // starts at index 0.
    if (data.isEmpty()) return

    // The state is owned here and shared with LayoutTabs. It is not keyed on data, so it keeps its
    // value when data changes.
    val selectedIndex = remember { mutableStateOf(0) }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, sectionShape)
    ) {
        Row(
            modifier = Modifier.padding(top = 20.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "户型介绍",
                modifier = Modifier.padding(start = 12.dp),
                style = TextStyles.sectionTitle
            )
            // The weighted spacer pushes the view-all link and its arrow to the right edge.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = "查看全部",
                modifier = Modifier.composed {
                    // 500ms 内的重复点击忽略
                    var lastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null
                    ) {
                        val now = System.currentTimeMillis()
                        if (now - lastClickTime > 500) {
                            // The full detail bean is passed to the layout list page.
                            Navigator.navigate(NewHouseLayoutPage::class, NewHouseLayoutArgs(detailBean))
                            DetailLayoutPictureEvent()

                            lastClickTime = now
                        }
                    }
                },
                style = TextStyles.moreLink
            )
            Icon(
                painter = painterResource(R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = 2.dp, end = 12.dp)
                    .size(12.dp),
                tint = ColorPalette.colorArrow
            )
        }

        // The MutableState itself is passed, so a tab tap updates the index without a callback.
        LayoutTabs(
            selectedIndex = selectedIndex,
            data = data,
            modifier = Modifier.padding(top = 4.dp, bottom = 8.dp)
        )

        // Reading selectedIndex.value inside this scope makes a tab change recompose LayoutList
        // and swap in the new group's layouts.
        val layouts = data[selectedIndex.value].layouts
        LazyRow(
            modifier = Modifier
                .padding(bottom = 20.dp)
                .fillMaxWidth()
                .edgeEffect(),
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Items have no explicit keys, so they are identified by position within the current
            // group.
            items(layouts) { bean ->
                val imOperateBean = detailBean.imOperateBean
                // The consult button appears only when consultPayment is exactly "YES". A null
                // imOperateBean also hides it.
                LayoutCard(
                    bean = bean,
                    detailBean = detailBean,
                    showConsultPayment = imOperateBean?.consultPayment == "YES",
                    modifier = Modifier.composed {
                        // 500ms 内的重复点击忽略
                        var lastClickTime by remember { mutableStateOf(0L) }
                        // This click is attached through the card's outer modifier, so it covers
                        // the whole card. The consult button's own clickable handles taps on the
                        // button area.
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            val now = System.currentTimeMillis()
                            if (now - lastClickTime > 500) {
                                // Opens the picture page with the detail, the tapped layout and 0
                                // as the third argument.
                                Navigator.navigate(
                                    NewHouseLayoutPicturePage::class, NewHouseLayoutPictureArgs(detailBean, bean, 0)
                                )

                                // A copy of the log parameters gets the layout id added, or an
                                // empty string when the id is null.
                                EventTracker.HouseDetailTracker.trackNewHouseLayoutClick(HashMap<String, Any?>(detailBean.fmtLogParams).apply {
                                    put("layoutId", bean.id.orEmpty())
                                })

                                lastClickTime = now
                            }
                        }
                    }
                )
            }
        }
    }
}

/** 户型分组 Tab */
@Composable
private fun LayoutTabs(
    selectedIndex: MutableState<Int>,
    data: List<NewHouseLayoutParentBean>,
    modifier: Modifier = Modifier
) {
    // The TabRow receives the shared state directly and gets 14 dp of edge padding.
    TabRow(
        selectedTabIndex = selectedIndex,
        modifier = modifier.edgeEffect(),
        edgePadding = 14.dp,
        indicator = { tabPositions ->
            Box(modifier = Modifier.tabIndicatorOffset(selectedIndex, tabPositions)) {
                // The indicator is a 12×2 dp rounded bar, centred at the bottom of the selected
                // tab's slot and lifted 8 dp.
                Spacer(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 8.dp)
                        .size(12.dp, 2.dp)
                        .background(ColorPalette.colorPrimary, RoundedCornerShape(1.dp))
                )
            }
        },
        divider = { Divider(color = ColorPalette.color35, thickness = 1.dp) }
    ) {
        // A delegated var over the shared state, so reads and writes go straight to LayoutList's
        // index.
        var currentIndex by selectedIndex
        data.forEachIndexed { index, item ->
            val textColor = ColorPalette.colorPrimary.takeIf { currentIndex == index } ?: ColorPalette.color2
            val fontWeight = FontWeight.Bold.takeIf { currentIndex == index } ?: FontWeight.Normal
            // The label adds the group's layout count, for example a name followed by (4) when the
            // group holds four layouts.
            Text(
                text = "${item.name}(${item.layouts.size})",
                color = textColor,
                fontSize = 14.sp,
                fontWeight = fontWeight,
                modifier = Modifier
                    .padding(vertical = 12.dp)
                    .composed {
                        // 500ms 内的重复点击忽略
                        var lastClickTime by remember { mutableStateOf(0L) }
                        clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            enabled = true,
                            onClickLabel = null,
                            role = null
                        ) {
                            val now = System.currentTimeMillis()
                            // An accepted tap only sets the index. Tapping the tab that is already
                            // selected writes the same value again.
                            if (now - lastClickTime > 500) {
                                currentIndex = index
                                lastClickTime = now
                            }
                        }
                    }
            )
        }
    }
}
