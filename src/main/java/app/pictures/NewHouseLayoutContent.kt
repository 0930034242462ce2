/*
 * Shows a new-house floor-plan section in Compose: a row of group tabs above a lazy list of layout
 * cards for the selected group. LayoutList owns the selected-tab index as a MutableState and
 * shares it with TabRow, which writes it on click. The list reads the same state to choose which
 * group's layouts to show. Each card (LayoutDetail) pairs a picture pager with LayoutInfo, which
 * in turn uses SaleStatusAndTags for its chips, and adds an optional consult-payment button.
 */
package app.pictures

import app.analytics.ConsultPaymentEvent
import androidx.collection.arraySetOf
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.NewHouseLayoutPictureArgs
import com.prisavex.online.data.activity.NewHouseLayoutPicturePage
import com.prisavex.online.data.bean.kenum.ClueType
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutParentBean
import com.prisavex.online.data.bean.newhouse.getIncludeVrPics
import app.newhouse.detail2.NewHouseSubscribeViewModel
import app.compose.loadImage
import ad.compose.PagerIndicators
import navigation.Navigator
import com.prisavex.online.R
import app.state.EventTracker
import androidx.lifecycle.viewmodel.compose.viewModel
import app.compose.AppColors
import app.compose.AppShapes
import app.compose.ScrollableTabBar
import app.compose.SectionTitle
import app.compose.VrIcon
import app.compose.singleClick
import app.util.applyImageSize
import app.util.formatNumber

/**
 * Emits the status chip and the tag chips as sibling composables with no container of their own,
 * so the caller must arrange them; LayoutInfo places them in a FlowRow.
 */
@Composable
private fun SaleStatusAndTags(
    bean: NewHouseLayoutBean
) {
    val saleStatusDesc = bean.saleStatusDesc.orEmpty()
    // Picks the text and border colour pair from the status string: "在售" gets the accent colour,
    // "待售" gets orange, and any other value, including an empty or null status, falls back to
    // grey.
    val (sellColor, sellBorderColor) = when (saleStatusDesc) {
        // 文字色和边框色
        "在售" -> AppColors.accent to Color(0xFFFFD0CC)
        "待售" -> Color(0xFFFF9933) to Color(0xFFFFD9B3)
        else -> Color(0xFF737C80) to Color(0xFFE1E4E6)
    }
    Text(
        text = saleStatusDesc,
        modifier = Modifier.border(0.5.dp, sellBorderColor, AppShapes.small)
            .padding(horizontal = 4.dp, vertical = 1.dp),
        fontSize = 11.sp,
        color = sellColor,
    )
    // The sub-use description comes first when present, followed by the comma-split tags. The
    // filter drops empty pieces, so tags "a,,b" give chips "a" and "b", and an empty tags string
    // adds none. Duplicate values are not removed.
    val includeTypes = buildList {
        val propertyTypeSubUseDesc = bean.propertyTypeSubUseDesc
        if (!propertyTypeSubUseDesc.isNullOrEmpty()) {
            add(propertyTypeSubUseDesc)
        }
        addAll(bean.tags.split(","))
    }.filter { it.isNotEmpty() }
    includeTypes.forEach {
        Text(
            text = it,
            fontSize = 11.sp,
            modifier = Modifier.border(0.5.dp, AppColors.tagBorder, AppShapes.small)
                .padding(horizontal = 4.dp, vertical = 1.dp),
            color = AppColors.tagText
        )
    }
}

/**
 * A white card with a picture pager, a page indicator or spacer, the layout info, and an optional
 * consult-payment button.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
private fun LayoutDetail(
    bean: NewHouseLayoutBean,
    detailBean: NewHouseDetailBean,
    modifier: Modifier = Modifier,
    viewModel: NewHouseSubscribeViewModel = viewModel(),
) {
    Column(modifier = modifier.background(Color.White, AppShapes.card).padding(12.dp)) {
        val pictureList = bean.getIncludeVrPics()
        val pagerState = rememberPagerState()
        // The pager's page count is the size of pictureList, so every page index used below is
        // within that list.
        HorizontalPager(
            count = pictureList.size,
            modifier = Modifier.fillMaxWidth().aspectRatio(1.33f),
            state = pagerState,
        ) { page ->
            Box {
                val item = pictureList[page]
                // Requests the picture at the SZ_L800_600 size rather than its original URL.
                val url = item.url.applyImageSize(ImgSizeEnum.SZ_L800_600.size, true)
                loadImage(
                    url,
                    Modifier.fillMaxSize().singleClick {
                        // Opens the picture page with the tapped page index as position, along
                        // with both beans.
                        Navigator.navigate(
                            NewHouseLayoutPicturePage::class,
                            NewHouseLayoutPictureArgs(
                                detailBean = detailBean,
                                layoutBean = bean,
                                position = page
                            )
                        )
                        // After navigating, the click is logged: layoutId is written into the
                        // detail bean's log parameters, using an empty string when the layout id
                        // is null, and a fresh HashMap built from them goes to the tracker.
                        val data = bean.id ?: ""
                        val params = detailBean.fmtLogParams
                        params["layoutId"] = data
                        EventTracker.HouseDetailTracker.trackNewHouseLayoutClick(HashMap<String, Any?>(params))
                    },
                    painterResource(R.mipmap.img_placeholder),
                    painterResource(R.mipmap.img_load_failed),
                )
                // Pictures whose pictureType equals the VR enum name get a 50dp VR icon centred
                // over the image.
                if (item.pictureType == PictureTypeEnum.VR.name) {
                    VrIcon(Modifier.align(Alignment.Center).size(50.dp))
                }
            }
        }
        // 指示器
        if (pagerState.pageCount > 1) {
            // The indicator appears only when there are at least two pages; with one page or none,
            // a 13dp spacer keeps the gap above the info rows.
            PagerIndicators.PagerIndicator(
                pagerState,
                pagerState.pageCount,
                Modifier.align(Alignment.CenterHorizontally).padding(vertical = 4.dp)
            )
        } else {
            Spacer(Modifier.height(13.dp))
        }
        bean.LayoutInfo()
        // The button shows only when consultPayment is exactly "YES"; a null imOperateBean hides
        // it.
        if (detailBean.imOperateBean?.consultPayment == "YES") {
            Row(
                modifier = Modifier.padding(top = 15.dp).fillMaxWidth()
                    .background(AppColors.primaryLight, AppShapes.button)
                    .singleClick {
                        ConsultPaymentEvent()
                        // Asks the subscribe view model to choose a broker for the consult-payment
                        // clue, passing the detail bean, this layout and the first-payment
                        // entrance type.
                        viewModel.chooseBrokerByClueType(
                            detailBean,
                            ClueType.IM_CONSULT_PAYMENT,
                            bean,
                            StartEntranceType.CONSULTING_FIRST_PAYMENT,
                            true
                        )
                    }
                    .padding(vertical = 11.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.CenterHorizontally),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(painterResource(R.drawable.ic_consult), null, tint = AppColors.primary)
                Text(
                    "咨询首付及贷款",
                    color = AppColors.primary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * The tab row and the header title sit on a white background, while the card list below uses the
 * page background with 8dp side and top padding.
 */
@Composable
fun LayoutList(
    detailBean: NewHouseDetailBean,
    data: List<NewHouseLayoutParentBean>,
) {
    // The selected index starts at 0 and is indexed straight into data, so data must be non-empty
    // and the index must stay in range. It is not reset when data changes.
    val selectedTab = remember { mutableStateOf(0) }
    Column {
        Column(modifier = Modifier.background(Color.White)) {
            SectionTitle("户型列表")
            TabRow(selectedTab, data, Modifier.padding(top = 8.dp, bottom = 8.dp))
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().background(AppColors.pageBackground)
                .padding(start = 8.dp, top = 8.dp, end = 8.dp)
        ) {
            // Because selectedTab.value is read inside the LazyColumn content, changing tabs
            // rebuilds the items from the newly selected group's layouts.
            val layouts = data[selectedTab.value].layouts
            items(layouts) { item ->
                LayoutDetail(item, detailBean, Modifier.fillMaxWidth().padding(bottom = 8.dp))
            }
        }

    }

}

/**
 * Adds three pieces directly to the caller's layout: a title and price row, an area and direction
 * row, and a chip FlowRow. In LayoutDetail they stack inside the card's Column.
 */
@Composable
fun NewHouseLayoutBean.LayoutInfo() {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Builds the title from the room counts, e.g. bedRoom 3, livingRoom 2, bathRoom 1
            // gives "3室2厅1卫".
            Text(
                text = "${bedRoom}室${livingRoom}厅${bathRoom}卫",
                color = AppColors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
            // The main-layout badge appears only when isMain is true.
            if (isMain) {
                Text(
                    "主力户型",
                    modifier = Modifier.padding(start = 4.dp)
                        .background(
                            Brush.horizontalGradient(listOf(AppColors.mainTagStart, AppColors.mainTagEnd)),
                            AppShapes.small
                        )
                        .padding(horizontal = 4.dp, vertical = 2.dp),
                    color = AppColors.mainTagText,
                    fontSize = 10.sp,
                )
            }
        }
        // Prices are converted to whole units of 10000 by truncating division, and the set removes
        // duplicates. For example, min 1,200,000 and max 1,500,000 give {120, 150}, shown as
        // "120～150万/套". Equal values of 1,200,000 give {120}, shown as "约120万/套起". Both zero give
        // {0}, shown as "暂无价格".
        Row {
            // 去重后的万元价格区间
            val arrayList =
                arraySetOf(
                    minPrice.div(10000).toInt(),
                    maxPrice.div(10000).toInt()
                )
            if (arrayList.size > 1) {
                Text(
                    text = arrayList.joinToString("～", postfix = "万"),
                    modifier = Modifier.alignByBaseline(),
                    color = AppColors.accent,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                Text("/套", Modifier.alignByBaseline(), color = AppColors.accent, fontSize = 10.sp)
            } else {
                // With a single value, 0 means no price, so the fallback text is shown instead of
                // a "0万" figure.
                if (!arrayList.contains(0)) {
                    Text(
                        text = arrayList.joinToString("～", prefix = "约", postfix = "万"),
                        modifier = Modifier.alignByBaseline(),
                        color = AppColors.accent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text("/套起", Modifier.alignByBaseline(), color = AppColors.accent, fontSize = 10.sp)
                } else {
                    Text(text = "暂无价格", color = AppColors.accent, fontSize = 12.sp)
                }
            }
        }
    }
    Row(modifier = Modifier.padding(top = 4.dp)) {
        val style = TextStyle(color = AppColors.textTertiary, fontSize = 11.sp)
        // The area goes through formatNumber before the unit is appended; direction follows after
        // a divider-coloured slash.
        Text(text = "建面" + buildArea.formatNumber() + "㎡", style = style)
        Text(
            "/",
            Modifier.padding(horizontal = 2.dp),
            color = AppColors.divider,
            fontSize = 11.sp
        )
        Text(text = "朝" + directionDesc, style = style)
    }
    // The chips wrap onto new lines, with 4dp spacing both between chips and between lines.
    FlowRow(
        modifier = Modifier.padding(top = 8.dp),
        mainAxisSpacing = 4.dp,
        crossAxisSpacing = 4.dp,
    ) {
        // Passes the receiver layout bean so the chips describe the same layout as the rows above.
        SaleStatusAndTags(this@LayoutInfo)
    }

}

/**
 * Draws one pill per group inside the shared ScrollableTabBar, using the same state object as
 * LayoutList.
 */
@Composable
private fun TabRow(
    selectedTab: MutableState<Int>,
    data: List<NewHouseLayoutParentBean>,
    modifier: Modifier = Modifier,
) {
    ScrollableTabBar(
        selectedTab,
        modifier,
        16.dp,
        tabStyle = LayoutTabStyle.default()
    ) {
        // The delegated var reads and writes the shared MutableState, so a click here also changes
        // which layouts LayoutList displays.
        var currentIndex by selectedTab
        data.forEachIndexed { index, data ->
            val selected = currentIndex == index
            Text(
                text = "${data.name}(${data.layouts.size})",
                modifier = Modifier
                    .background(
                        if (selected) AppColors.primary else AppColors.pageBackground,
                        RoundedCornerShape(16.dp)
                    )
                    .singleClick {
                        // Setting the index recomposes the pills' selected styling and the list at
                        // the same time.
                        currentIndex = index
                    }
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                color = if (selected) Color.White else AppColors.textSecondary,
                fontSize = 12.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            )
        }
    }
}
