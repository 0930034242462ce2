/*
 * Builds the rent listing screen. At the top is a search bar that opens a rent list page. Below it
 * is a refreshable nested-scroll column with three parts: a header holding an ad banner and entry
 * sections, a sticky tab area holding filter rows, and a body listing paged residences followed by
 * recommendations. Every section reads its state from the RentHomeViewModel passed in, through its
 * pager, pageListState, filter and recommendation fields, and filter changes go back through
 * refreshFilter. A filter popup sits over the list in the same Box, and a list popup ad is placed
 * after the whole column.
 */
package online.ui.compose

import ad.compose.BannerAd
import ad.compose.ListPopAd
import ad.compose.LocalDelayFrameController
import ad.compose.rememberDelayFrameController
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.analytics.FilterSuccessEvent
import house.filter.FilterList
import house.filter.QuickFilterRow
import house.filter.HouseListFilterPop
import app.state.EventTracker
import navigation.Navigator
import app.auction.ResidenceItemData
import app.auction.HouseCard
import app.search.ui.SearchBar
import app.compose.LocalLaunchedFlag
import app.compose.rememberScrollStatus
import app.compose.ColorPalette
import app.compose.NestScrollColumn
import app.compose.PageLazyColumn
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.residence.ui.recommendSectionPlaceholderItem
import app.residence.ui.recommendSectionTitleItem

/**
 * 租房列表页：搜索栏 + 可折叠头部 + 吸顶筛选栏 + 房源列表。
 */
@Composable
fun RentListWithViewModel(vm: RentHomeViewModel, modifier: Modifier = Modifier) {
    // Remembered so the search bar's current SearchBean survives recomposition; it starts as null
    // until the bar sets it.
    val searchState = remember { mutableStateOf<SearchBean?>(null) }
    Column(modifier = modifier.background(ColorPalette.white)) {
        SearchBar(
            vm.houseType,
            searchState,
            { bean ->
                if (bean != null) {
                    // 有筛选条件时按条件进入，否则按关键词进入
                    val args = if (!bean.getFmtFilters().isEmpty()) {
                        RentListArgs(filter = bean.getFmtFilters())
                    } else {
                        RentListArgs(keyword = bean.keyword)
                    }
                    Navigator.navigate(RentListPage::class, args)
                }
            },
        )
        Box {
            // These two values are provided only to the refresh layout's subtree, so the filter
            // popup and ListPopAd, which sit outside this block, do not receive them.
            CompositionLocalProvider(
                LocalDelayFrameController provides rememberDelayFrameController(),
                LocalLaunchedFlag provides rememberScrollStatus(vm.pageListState.lazyListState),
            ) {
                // Pulling down reloads the paged list through pageListState.refresh().
                KFRefreshLayout({ vm.pageListState.refresh() }, Modifier.fillMaxSize()) {
                    NestScrollColumn(
                        vm.pager,
                        header = { RentListContent() },
                        tabContent = {
                            if (vm.filter != null) {
                                FilterList({ vm.filter })
                                QuickFilterRow(
                                    { vm.filter?.getOptionFilter() },
                                    { vm.refreshFilter() },
                                    Modifier.height(46.dp),
                                )
                            }
                        },
                        content = { RentListBody(vm) },
                    )
                }
            }
            // Declared after the refresh layout inside the Box, so it is drawn on top of the list.
            // Its callback refreshes the view model's filter every time, but the filter tracking
            // call and FilterSuccessEvent run only when isInit is false.
            HouseListFilterPop({ vm.filter }, vm.pager, { filterData, isInit ->
                vm.refreshFilter()
                if (!isInit) {
                    EventTracker.FilterTracker.trackFilter(vm.houseType, filterData.type, filterData.getFilter())
                    FilterSuccessEvent()
                }
            })
        }
    }
    // Placed outside the Column, so it is not part of the search bar and list layout.
    ListPopAd(vm.houseType)
}

/** 头部：广告位 + 入口区 + "全部房源"标题。 */
@Composable
internal fun RentListContent() {
    Column {
        BannerAd(
            AdPageType.RENT_LIST,
            Modifier.padding(start = 19.dp, top = 12.dp, end = 19.dp, bottom = 8.dp),
        )
        RentHomeMenu()
        RentHomeCommute()
        Text(
            text = "全部房源",
            modifier = Modifier.padding(start = 19.dp, top = 19.dp),
            color = ColorPalette.titleText,
            fontSize = 17.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}

/** 列表内容：房源列表，之后是推荐房源列表。 */
@Composable
private fun RentListBody(vm: RentHomeViewModel) {
    // HandleStateContent receives pagerFlow and wraps the lazy column as its content.
    HandleStateContent(vm.pagerFlow, Modifier.fillMaxSize()) {
        PageLazyColumn(vm.pageListState, Modifier.fillMaxSize()) {
            // Items come in this order: an optional placeholder, the paged residences, an optional
            // recommend title, then the recommends. Both lists are indexed from 0, so the first
            // card of each list has no divider above it.
            if (vm.hasOtherResults) {
                item(content = recommendSectionPlaceholderItem)
            }
            itemsIndexed(vm.pageListState.items) { index, item ->
                ResidenceItem(item, index)
            }
            if (vm.hasRecommends) {
                item(content = recommendSectionTitleItem)
            }
            itemsIndexed(vm.recommends) { index, item ->
                ResidenceItem(item, index)
            }
        }
    }
}

/**
 * 单条租房 item：点击进入详情。
 * 500ms 内的重复点击不响应，防止多次打开详情页。
 */
@Composable
fun ResidenceItem(item: ResidenceBean, index: Int) {
    Column {
        // Only index 0 skips the divider, so a list of three cards shows two 0.5 dp lines between
        // them.
        if (index != 0) {
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(ColorPalette.color89),
            )
        }
        HouseCard(
            ResidenceItemData.create(item),
            Modifier
                .padding(horizontal = 20.dp, vertical = 16.dp)
                .composed {
                    // The click lambda reads and updates this remembered time, so the 500 ms
                    // window is measured against it.
                    var mLastClickTime by remember { mutableStateOf(0L) }
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = true,
                        onClickLabel = null,
                        role = null,
                    ) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // Suppose the first click comes at time t while mLastClickTime is still 0;
                        // it passes. A click at t+300 gives a difference of 300, which is not
                        // above 500, so it is ignored. A click at t+501 passes. The time is stored
                        // only after an accepted click, so the window is counted from the last
                        // accepted click.
                        if (currentTimeMillis - mLastClickTime > 500) {
                            Navigator.navResidenceDetail(ResidenceDetailArgs(HouseTypeEnum.RENT, item.id, item))
                            EventTracker.HouseClickTracker.trackHouseClickMap(item.fmtLogParams)
                            mLastClickTime = currentTimeMillis
                        }
                    }
                },
        )
    }
}
