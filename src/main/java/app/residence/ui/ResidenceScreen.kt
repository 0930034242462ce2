/*
 * Builds the Compose UI for a sale listing: a search bar, then a pull-to-refresh nested-scroll
 * column with filter controls as its tab section and a paged residence list as its body, with a
 * filter popup laid over it. Every composable reads and drives the same SaleListViewModel. Search
 * and filter callbacks change keyword or filterData and then trigger a refresh. The list reads
 * pageList, recommendList and the result flags back from that view model. Each card opens the
 * detail screen and sends a click-tracking event.
 */
package app.residence.ui

import ad.compose.BannerAd
import ad.compose.ListPopAd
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
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.LocalLaunchedFlag
import app.compose.NestScrollColumn
import app.compose.PageLazyColumn
import app.compose.contentType
import app.compose.singleClick
import app.compose.rememberScrollStatus
import app.search.ui.BizTypeSuggestionContent
import app.search.ui.CityResultsContent
import app.search.ui.SearchBar
import app.state.EventTracker
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import house.filter.HouseListFilterPop
import house.filter.FilterList
import house.filter.QuickFilterLayout
import navigation.Navigator

/**
 * Shows only the banner ad for the AGENT_LIST page, padded to line up with the list cards.
 */
@Composable
internal fun AgentListContent() {
    Column {
        //广告模块
        BannerAd(
            AdPageType.AGENT_LIST, Modifier.padding(
                start = 19.dp, end = 19.dp, top = 12.dp, bottom = 8.dp,
            )
        )
    }
}


/**
 * 楼盘列表项
 */
@Composable
private fun ResidenceCard(moduleName : String? = "",vm: SaleListViewModel, bean : ResidenceBean, index: Int, hideMore: Boolean = false) {
    Column {
        // The community line replaces the divider on exactly one card, and only when startIndex
        // and roomCount are both positive. For example, with startIndex 3 and roomCount 5, the
        // card at index 2 gets a line showing 5 as the count of other homes in the same community.
        // Recommendation cards pass hideMore, so they never show this line.
        if (!hideMore && vm.startIndex > 0 && vm.roomCount > 0 && index == vm.startIndex - 1) {
            val dividerAnnotatedText = buildAnnotatedString {
                append("同社区还有 ")
                withStyle(SpanStyle(
                    color = ColorPalette.color5
                )) {
                    append(vm.roomCount.toString())
                }
                append(" 套房源在售")
            }
            Text(
                text = dividerAnnotatedText,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                color = ColorPalette.color1,
                modifier = Modifier.padding(start = 20.dp, top = 10.dp)
            )
        } else if (index != 0) {
            // A hairline divider goes between cards; the card at index 0 gets none.
            Spacer(
                Modifier
                    .padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(ColorPalette.color89)
            )
        }

        // The image URL switches to layoutPictureUrl while vm.refreshing is true, otherwise uses
        // pictureUrl, and falls back to an empty string when the chosen URL is null.
        HouseCard(
            data = ResidenceItemData.create(bean),
            modifier = Modifier
                .padding(vertical = 16.dp, horizontal = 20.dp)
                .singleClick {
                    Navigator.navResidenceDetail(
                        args = ResidenceDetailArgs(
                            bizType = vm.houseType,
                            id = bean.id,
                            detail = bean
                        )
                    )
                    // moduleName is written into the bean's log parameters only when it is
                    // non-empty. Main-list cards keep the default empty string, while
                    // recommendation cards pass their section name.
                    val logParams = bean.fmtLogParams
                    if (!moduleName.isNullOrEmpty()) {
                        logParams["moduleName"] = moduleName
                    }
                    // 房源点击埋点
                    EventTracker.HouseClickTracker.trackHouseClickMap(logParams)

                },
            imageContent = { (if (vm.refreshing.value) bean.layoutPictureUrl else bean.pictureUrl) ?: "" }
        )
    }

}

@Composable
fun ResidenceScreen(
    vm: SaleListViewModel,
    modifier: Modifier = Modifier,
) {
    // Loading, error and content states follow vm.pagingController. The lazy column is only
    // composed as this wrapper's content.
    HandleStateContent(handle = vm.pagingController,modifier = modifier.fillMaxSize()) {
        PageLazyColumn(pageListState = vm.pageList, modifier = Modifier.fillMaxSize()) {

            // When the search found nothing, the recommendation header item is placed first, above
            // the suggestion and city blocks.
            if (vm.isEmptyResult) {
                item(content = recommendNestScrollItemContent)
            }

            // 业务类型联想
            item {
                BizTypeSuggestionContent(keyword = { vm.keyword.value }, otherBizType = { vm.otherBizType })
            }

            // 其他城市结果
            item {
                CityResultsContent(houseTypeEnum = vm.houseType, keyword = { vm.keyword.value }, city = { vm.otherCitys })
            }

            // contentType is computed for each index and item so the lazy list reuses compositions
            // only between rows of the same kind.
            itemsIndexed(vm.pageList.items, contentType = { index, item -> contentType(index, item) } ) { index, it ->
                ResidenceCard(vm = vm, bean = it,index = index)
            }

            // The section title appears only when recommendations exist. The recommend list is
            // still iterated below either way.
            if (vm.hasRecommends) {
                item(content = recommendNestScrollSectionTitle)
            }

            // Indexes restart at 0 for this list, so the first recommendation card has no divider
            // above it.
            itemsIndexed(vm.recommendList, contentType = { _, _ -> null } ) { index, it ->
                ResidenceCard(moduleName="为你推荐",vm = vm, bean = it,index = index, hideMore = true)
            }

        }
    }

}


/**
 * 顶部房源或者经纪人 搜索模块
 */

@Composable
fun SearchScreen(vm: SaleListViewModel, modifier: Modifier = Modifier) {
    Column(modifier = modifier.background(ColorPalette.color90)) {

        // 顶部房源或者经纪人搜索框
        val onSearch: (SearchBean?) -> Unit = { searchBean ->
            if (searchBean?.getFmtFilters()?.isNotEmpty() == true) {
                // A search result that carries formatted filters is merged into the existing
                // filterData and re-queried through refreshFilter, and its keyword is ignored.
                vm.filterData?.addFilters(searchBean.getFmtFilters())
                vm.refreshFilter()
            } else {
                // Without filters, the keyword is replaced (null if no bean was returned) and a
                // plain refresh runs.
                vm.keyword.value = searchBean?.keyword
                vm.refresh()
            }
        }

        SearchBar(houseType = vm.houseType, keyword = vm.keyword, onSearch = onSearch)

        Box {
            // Descendants read the scroll status of the page list's LazyListState through
            // LocalLaunchedFlag.
            CompositionLocalProvider(LocalLaunchedFlag provides rememberScrollStatus(vm.pageList.lazyListState)) {
                // Pull-to-refresh reloads only the page list, not the view model's refresh used by
                // search.
                KFRefreshLayout(
                    onRefresh = { vm.pageList.refresh() }, modifier = Modifier
                        .fillMaxSize()){
                    // The same vm.mutex is passed to HouseListFilterPop below, so both see one shared
                    // object.
                    NestScrollColumn(state = vm.mutex,
                        header = recommendNestScrollContent,
                        tabContent = {
                            //筛选列表
                            if (vm.showFilter()) {

                                // Filter lambdas read vm.filterData at use time, so replacing or
                                // mutating it is picked up without passing a new value.
                                FilterList({ vm.filterData })
                                QuickFilterLayout(quickData = { vm.filterData?.getOptionFilter() }, { vm.refreshFilter() }, vm.refreshing, Modifier.height(46.dp))
                            }
                        },
                        content = {
                            ResidenceScreen(vm = vm)
                        }
                    )
                }
            }
            // Declared after the refresh layout inside the Box, so the popup draws on top of the
            // list. Confirming always refreshes the list, but the filter tracking and success
            // event fire only when hideFilter is false.
            HouseListFilterPop(
                state = { vm.filterData }, nestScrollState = vm.mutex,
                confirm = { filterData, hideFilter ->
                    vm.refreshFilter()
                    if (!hideFilter) {
                        EventTracker.FilterTracker.trackFilter(
                            bizType = vm.houseType, filterType = filterData.type, filter = filterData.getFilter()
                        )
                        FilterSuccessEvent()
                    }
                }
            )
        }
    }
    // The pop-up ad is emitted outside the Column, as a sibling placed after the whole search
    // layout.
    ListPopAd(bizType = vm.houseType)
}
