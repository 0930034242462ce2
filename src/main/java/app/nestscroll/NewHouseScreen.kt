/*
 * Builds the new-house list screen in Compose from one NewHouseListViewModel. Its keyword,
 * filterState and page list are shared by the search bar, the filter tabs, the filter popup and
 * the list. NewHouseScreen stacks the search bar over a box that holds two things: a
 * pull-to-refresh nested-scroll column (filter tabs above NewHouseListContent) and the filter
 * popup. Searching writes the keyword into the view model before calling refresh, and confirming a
 * filter calls refreshFilter, so each reload sees the new state. NewHouseListContent lays out an
 * optional banner, suggestion and city rows, the paged results, then a recommend section.
 * HouseDetailCard turns each bean into a card that opens the detail page and logs the click.
 */
package app.nestscroll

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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FilterSuccessEvent
import app.auction.NewHouseItemData
import app.auction.ProductCard
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.LocalLaunchedFlag
import app.compose.NestScrollColumn
import app.compose.PageLazyColumn
import app.compose.KFRefreshLayout
import app.compose.contentType
import app.compose.rememberScrollStatus
import app.search.ui.BizTypeSuggestionContent
import app.search.ui.CityResultsContent
import app.search.ui.SearchBar
import app.state.EventTracker
import ad.compose.BannerAd
import ad.compose.ListPopAd
import ad.compose.ReferralTrafficHeader
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.entity.CityEntity
import house.filter.FilterList
import house.filter.HouseListFilterPop
import house.filter.QuickFilterRow
import navigation.Navigator
import com.prisavex.online.R

@Composable
fun NewHouseListContent(
    vm: NewHouseListViewModel,
    modifier: Modifier = Modifier
) {
    HandleStateContent(vm.pageListController, modifier.fillMaxSize()) {
        PageLazyColumn(
            pageListState = vm.pageList,
            modifier = Modifier.fillMaxSize(),
        ) {
            // Ad banner
            if (vm.keyword.value == null && vm.filterKeys.isNullOrEmpty()) {
                // The banner is added only when there is no search keyword and no filter keys, so
                // it appears on the default unfiltered list.
                item {
                    AdBanner()
                }
            }

            // Search suggestions for the current keyword
            item {
                // Keyword and other biz type are passed as lambdas, so the callee reads the
                // current view-model values itself.
                BizTypeSuggestionContent({ vm.keyword.value }, { vm.otherBizType })
            }

            // City results for the current keyword
            item {
                CityResultsContent(vm.houseType, { vm.keyword.value }, { vm.otherCities })
            }

            // House list
            itemsIndexed(
                items = vm.pageList.items,
                contentType = { index, bean -> contentType(index, bean) },
            ) { index, bean ->
                Column {
                    HouseDetailCard(bean)
                    // The branches are checked in order, so the recommend-ad test wins over the
                    // referral-ad test. A divider follows a card only when neither ad applies and
                    // the card is not the last. With three items and no ads, dividers follow
                    // indices 0 and 1 only.
                    if (vm.shouldShowRecommendAd(index)) {
                        // ReferralSection and ReferralBanner differ only in click handler: this
                        // one uses the search-page handler, the banner below the list-page one.
                        ReferralSection(vm.referralTraffic)
                    } else if (vm.shouldShowReferralAd(index)) {
                        ReferralBanner(vm.referralTraffic)
                    } else if (index != vm.pageList.items.lastIndex) {
                        Spacer(
                            Modifier
                                .padding(horizontal = 20.dp)
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(ColorPalette.lineColor)
                        )
                    }
                }
            }

            // Recommend header
            if (vm.hasRecommends) {
                // The recommend block is added once, after all paged results, and only while
                // hasRecommends is true.
                item {
                    Column {
                        // With a keyword set, a referral section with the search-page click
                        // handler comes before the header.
                        if (vm.keyword.value != null) {
                            ReferralSection(vm.referralTraffic)
                        }
                        Text(
                            "为你推荐",
                            Modifier.padding(start = 20.dp, top = 10.dp),
                            color = ColorPalette.titleColor,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }

            // Recommended houses
            itemsIndexed(vm.houseItems) { index, bean ->
                Column {
                    // Passing a module name makes the click log carry a moduleName entry.
                    // Main-list cards use the empty default, which adds none.
                    HouseDetailCard(bean, "为你推荐")
                    // Only shouldShowListAd is consulted here, and the index counts within
                    // houseItems, not within the paged list.
                    if (vm.shouldShowListAd(index)) {
                        ReferralSection(vm.referralTraffic)
                    } else if (index != vm.houseItems.lastIndex) {
                        Spacer(
                            Modifier
                                .padding(horizontal = 20.dp)
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(ColorPalette.lineColor)
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun NewHouseScreen(vm: NewHouseListViewModel, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.background(ColorPalette.color90)
    ) {
        // -- Search Header --
        SearchBar(
            houseType = vm.houseType,
            keyword = vm.keyword,
            onSearch = { kw ->
                vm.keyword.value = kw?.keyword
                vm.refresh()
            },
        )

        // The filter popup is declared after the main content in this Box, so it is drawn over it,
        // aligned top-start.
        Box(contentAlignment = Alignment.TopStart) {
            // -- Main Content --
            CompositionLocalProvider(
                LocalLaunchedFlag provides rememberScrollStatus(vm.pageList.lazyListState)
            ) {
                // Pull-to-refresh reloads through vm.pageList.refresh(), while a search goes
                // through vm.refresh() after setting the keyword.
                KFRefreshLayout({ vm.pageList.refresh() }, Modifier.fillMaxSize()) {
                    // Filter tabs are emitted only while filterState is non-null. With no filter
                    // state the column shows just the list.
                    NestScrollColumn(
                        vm.loadingState4,
                        {},
                        tabContent = {
                            if (vm.filterState != null) {
                                FilterList({ vm.filterState })
                                // The quick row reads the option filter lazily, and any selection
                                // reloads through vm.refreshFilter.
                                QuickFilterRow(
                                    { vm.filterState?.getOptionFilter() },
                                    { vm.refreshFilter() },
                                    Modifier.height(46.dp)
                                )
                            }
                        },
                        content = {
                            NewHouseListContent(vm)
                        },
                    )
                }
            }

            // -- Filter Popup --
            HouseListFilterPop(
                { vm.filterState },
                vm.loadingState4,
                { filterData, isReset ->
                    vm.refreshFilter()
                    // refreshFilter runs for both reset and apply, but tracking runs only on
                    // apply, so resetting filters logs no filter event.
                    if (!isReset) {
                        EventTracker.FilterTracker.trackFilter(vm.houseType, filterData.type, filterData.getFilter())
                        FilterSuccessEvent()
                    }
                }
            )
        }
    }

    // -- Ad Popup --
    ListPopAd(bizType = vm.houseType)
}

@Composable
fun ReferralBanner(bean: ReferralTrafficBean?) {
    ReferralTrafficHeader(
        bean = bean,
        icon = R.drawable.ic_referral_banner,
        click = NewHouseListClick,
        modifier = Modifier.padding(horizontal = 19.dp, vertical = 8.dp),
    )
}

@Composable
fun ReferralSection(bean: ReferralTrafficBean?) {
    ReferralTrafficHeader(
        bean = bean,
        icon = R.drawable.ic_referral_banner,
        click = NewHouseSearchClick,
        modifier = Modifier.padding(horizontal = 19.dp, vertical = 8.dp),
    )
}

@Composable
fun AdBanner() {
    Column {
        // The banner requests ads for the NEWHOUSE_LIST page type with fixed side and vertical
        // padding.
        BannerAd(
            adPageType = AdPageType.NEWHOUSE_LIST,
            modifier = Modifier.padding(start = 19.dp, end = 19.dp, top = 12.dp, bottom = 8.dp),
        )
    }
}

@Composable
fun HouseDetailCard(
    bean: NewHouseDetailBean,
    moduleName: String = "",
) {
    // The card shows the data built by NewHouseItemData.fromDetail, while the click handler below
    // works on the raw bean.
    ProductCard(
        data = NewHouseItemData.fromDetail(bean),
        modifier = Modifier
            .padding(horizontal = 19.dp, vertical = 15.dp)
            .composed {
                // Ignores clicks within 500 ms of the last handled one
                var lastClickTime by remember { mutableStateOf(0L) }
                // composed gives each card its own remembered lastClickTime and interaction
                // source. indication = null means no press effect is drawn.
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClickLabel = null,
                    role = null,
                ) {
                    val currentTimeMillis = System.currentTimeMillis()
                    // For example, the first click passes because lastClickTime starts at 0. A
                    // click 300 ms after it is dropped, and one 600 ms after it is handled.
                    if (currentTimeMillis - lastClickTime > 500) {
                        val model = bean.model
                        // Opens the detail page with the model id, the whole bean and the current
                        // CityEntity.city as origin city.
                        Navigator.navigate(
                            NewHouseDetailPage::class, NewHouseDetailArgs(
                                model.id, bean, originCity = CityEntity.city
                            )
                        )

                        // moduleName is written into the map from fmtLogParams before that map is
                        // passed to the tracker.
                        val logMap = bean.fmtLogParams
                        if (moduleName.isNotEmpty()) {
                            logMap["moduleName"] = moduleName
                        }
                        EventTracker.HouseClickTracker.trackHouseClickMap(map = logMap)
                        // The time is stored only after a handled click, so dropped clicks never
                        // extend the 500 ms window.
                        lastClickTime = currentTimeMillis
                    }
                }
            },
    )
}
