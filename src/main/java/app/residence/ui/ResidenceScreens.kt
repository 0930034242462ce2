/*
 * Compose UI for the rent listing search page, driven by one RentListViewModel that every function
 * here reads. SearchScreen stacks the search bar, the optional filter rows and ResidenceListScreen
 * in a column, with FilterPopup layered over them. ResidenceListScreen builds a pull-to-refresh
 * lazy list of suggestion rows, paged listings and recommended listings. Each listing row then
 * asks the view model whether a referral banner, a divider or nothing follows it. Search, filter
 * confirmation and pull-to-refresh all reload through the view model, and card clicks open the
 * detail page before logging the click.
 */
package app.residence.ui

import ad.compose.ReferralTrafficHeader
import androidx.compose.foundation.background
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FilterSuccessEvent
import app.analytics.openH5Mini
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.LocalLaunchedFlag
import app.compose.PageLazyColumn
import app.compose.SuspendTask
import app.compose.contentType
import app.compose.singleClick
import app.compose.rememberScrollStatus
import com.prisavex.online.R
import app.search.ui.BizTypeSuggestionContent
import app.search.ui.CityResultsContent
import app.search.ui.SearchBar
import app.state.EventTracker
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.FilterList
import house.filter.FilterPopup
import house.filter.QuickFilterRow
import navigation.Navigator

/**
 * Referral header placed between paged listings. A click passes the clicked value to
 * Navigator.openH5Mini and logs a list group click tagged as RENT.
 */
@Composable
private fun ReferralTrafficBanner(
    bean: ReferralTrafficBean?,
) {
    ReferralTrafficHeader(
        bean = bean,
        icon = R.drawable.ic_referral_traffic,
        click = {
            Navigator.openH5Mini(it)
            EventTracker.FilterTracker.trackListGroupClick(HouseTypeEnum.RENT)
        },
        modifier = Modifier.padding(horizontal = 19.dp, vertical = 8.dp)
    )
}

/**
 * Pull-to-refresh reloads only vm.pagedList. The rows come in this order: a placeholder when
 * vm.hasResults, the biz type suggestions, the city results, the paged listings, a title when
 * vm.hasRecommends, then the recommendations.
 */
@Composable
fun ResidenceListScreen(vm: RentListViewModel, modifier: Modifier = Modifier) {
    KFRefreshLayout(
        onRefresh = object : SuspendTask {
            override suspend fun run() {
                vm.pagedList.refresh()
            }
        },
        modifier = modifier.fillMaxSize()
    ) {
        HandleStateContent(vm.pager, modifier = Modifier.fillMaxSize()) {
            PageLazyColumn(
                pageListState = vm.pagedList,
                modifier = Modifier.fillMaxSize()
            ) {
                if (vm.hasResults) {
                    item(content = recommendSectionPlaceholderItem)
                }
                // 推荐
                item {
                    // Keyword and recommended biz type are passed as lambdas, so the state is read
                    // where the child invokes them, not in this list scope.
                    BizTypeSuggestionContent(
                        keyword = { vm.keyword.value },
                        otherBizType = { vm.recommendBizType }
                    )
                }
                item {
                    CityResultsContent(vm.houseType, { vm.keyword.value }, { vm.otherCitys })
                }
                // 数据
                itemsIndexed(
                    vm.pagedList.items,
                    contentType = { i, bean -> contentType(i, bean) }
                ) { i, it ->
                    ResidenceItemWithHint(vm = vm, bean = it, index = i)
                }

                if (vm.hasRecommends) {
                    item(content = recommendSectionTitleItem)
                }

                // Every recommendation row shares the null content type, and the index passed on
                // counts within vm.recommends, not the whole list.
                itemsIndexed(vm.recommends, contentType = { _, _ -> null }) { i, bean ->
                    RecommendResidenceItem(vm = vm, bean = bean, index = i)
                }
            }
        }
    }
}

/**
 * Draws one paged listing: an optional community hint, the card, then at most one trailing
 * element.
 */
@Composable
private fun ResidenceItemWithHint(vm: RentListViewModel, bean: ResidenceBean, index: Int) {
    // 在同社区房源开始前的一项下方显示剩余数量提示
    if (vm.communityStartIndex > 0 && vm.communityRoomCount > 0 && index == vm.communityStartIndex - 1) {
        // Example: with communityStartIndex 5 and communityRoomCount 3, this line is drawn in row
        // 4 ahead of its card. A start index or a count of 0 shows nothing.
        Text(
            buildAnnotatedString {
                append("同社区还有 ")
                // Only the count is highlighted; the surrounding text keeps color68.
                withStyle(SpanStyle(color = ColorPalette.highlight)) {
                    append(vm.communityRoomCount.toString())
                }
                append(" 套房源在租")
            },
            modifier = Modifier.padding(start = 20.dp, top = 10.dp),
            color = ColorPalette.color68,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }

    // A click opens the detail page with the bean itself passed as detail, then logs the bean's
    // fmtLogParams.
    HouseCard(
        data = ResidenceItemData.create(bean),
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .singleClick {
                Navigator.navResidenceDetail(
                    ResidenceDetailArgs(
                        bizType = vm.houseType,
                        id = bean.id,
                        detail = bean,
                    )
                )
                EventTracker.HouseClickTracker.trackHouseClickMap(bean.fmtLogParams)
            }
    )

    // The checks run in order, so isAdSlotAtPagedIndex wins over isAdSlotInPagedList. The divider
    // appears only when neither matches and this is not the last paged item, so no separator
    // follows a banner or ends the list.
    if (vm.isAdSlotAtPagedIndex(index)) {
        ReferralTrafficBannerSecondary(bean = vm.referralTraffic)
    } else if (vm.isAdSlotInPagedList(index)) {
        ReferralTrafficBanner(bean = vm.referralTraffic)
    } else if (index != vm.pagedList.items.lastIndex) {
        Spacer(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(ColorPalette.color89)
        )
    }
}

/**
 * Recommended listing row with the same card and navigation as paged rows. Its click log also
 * carries a moduleName, and its ad and divider checks use the index within vm.recommends.
 */
@Composable
private fun RecommendResidenceItem(vm: RentListViewModel, bean: ResidenceBean, index: Int) {
    HouseCard(
        data = ResidenceItemData.create(bean),
        modifier = Modifier
            .padding(horizontal = 20.dp, vertical = 16.dp)
            .singleClick {
                Navigator.navResidenceDetail(
                    ResidenceDetailArgs(
                        bizType = vm.houseType,
                        id = bean.id,
                        detail = bean,
                    )
                )
                // The key is set on the map returned by fmtLogParams, and that same map is what
                // the tracker receives.
                EventTracker.HouseClickTracker.trackHouseClickMap(bean.fmtLogParams.also {
                    it["moduleName"] = "为你推荐"
                })
            }
    )
    // Only the secondary banner can follow a recommendation, and the last recommendation gets no
    // divider.
    if (vm.isAdSlotInRecommends(index)) {
        ReferralTrafficBannerSecondary(bean = vm.referralTraffic)
    } else if (index != vm.recommends.lastIndex) {
        Spacer(
            modifier = Modifier
                .padding(horizontal = 20.dp)
                .fillMaxWidth()
                .height(0.5.dp)
                .background(ColorPalette.color89)
        )
    }
}

/**
 * 搜索UI
 */
@Composable
fun SearchScreen(vm: RentListViewModel, modifier: Modifier = Modifier) {
    Column(
        modifier
            .background(ColorPalette.color90)
    ) {
        SearchBar(
            houseType = vm.houseType,
            keyword = vm.keyword,
            onSearch = {
                // 1. 有筛选条件history
                if (!it?.getFmtFilters().isNullOrEmpty()) {
                    // it is non-null here because the check above passed. When filterState is
                    // null, the filters are skipped but refreshFilter still runs.
                    vm.filterState?.addFilters(it!!.getFmtFilters())
                    vm.refreshFilter()
                    // Returning keeps a filter history entry from also overwriting the keyword and
                    // calling vm.refresh.
                    return@SearchBar
                }

                // 2. 只有关键词history
                vm.keyword.value = it?.keyword
                vm.refresh()
            },
        )
        // FilterPopup is the Box's last child, so it is drawn over the column that holds the
        // filters and the list.
        Box {
            Column() {
                // 筛选条件
                if (vm.filterState != null) {
                    FilterList({ vm.filterState })
                    // These rows show only while vm.filterState exists. The quick row reads
                    // getOptionFilter through its lambda and reloads with refreshFilter.
                    QuickFilterRow(
                        quickData = { vm.filterState?.getOptionFilter() },
                        filter = { vm.refreshFilter() },
                        modifier = Modifier.height(46.dp),
                    )
                }
                // 数据
                CompositionLocalProvider(
                    LocalLaunchedFlag provides rememberScrollStatus(vm.pagedList.lazyListState)
                ) {
                    ResidenceListScreen(vm = vm)
                }
            }
            // 筛选浮层
            FilterPopup(
                state = { vm.filterState },
                confirm = { filter, needReload ->
                    vm.refreshFilter()
                    if (!needReload) {
                        // The filter is logged and FilterSuccessEvent is created only when
                        // needReload is false; refreshFilter runs in both cases.
                        EventTracker.FilterTracker.trackFilter(vm.houseType, filter.type, filter.getFilter())
                        FilterSuccessEvent()
                    }
                }
            )
        }
    }

}

/**
 * Same header, icon, click handling and padding as ReferralTrafficBanner; it is the variant chosen
 * where isAdSlotAtPagedIndex or isAdSlotInRecommends matches.
 */
@Composable
private fun ReferralTrafficBannerSecondary(
    bean: ReferralTrafficBean?,
) {
    ReferralTrafficHeader(
        bean = bean,
        icon = R.drawable.ic_referral_traffic,
        click = {
            Navigator.openH5Mini(it)
            EventTracker.FilterTracker.trackListGroupClick(HouseTypeEnum.RENT)
        },
        modifier = Modifier.padding(horizontal = 19.dp, vertical = 8.dp)
    )
}
