/*
 * Builds the garden list screen in Compose: a search bar sits above a pull-to-refresh nested
 * scroll column, whose tab area holds the filter bar and whose body is a lazy list. A filter popup
 * is layered over both inside the same Box. All state is read from GardenListViewModel. Search
 * submissions and filter confirmations call back into it to refresh, while pull-to-refresh goes
 * through vm.pageList. Each garden row is drawn by a private composable that adds a divider and
 * opens the detail page on a throttled click.
 */
package garden.list

import ad.compose.BannerAd
import app.state.EventTracker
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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import app.analytics.FilterSuccessEvent
import app.auction.CommunityCard
import app.auction.GardenItemData
import house.filter.FilterList
import house.filter.HouseListFilterPop
import navigation.Navigator
import app.search.ui.BizTypeSuggestionContent
import app.search.ui.CityResultsContent
import app.search.ui.SearchBar
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.KFRefreshLayout
import app.compose.LocalLaunchedFlag
import app.compose.NestScrollColumn
import app.compose.PageLazyColumn
import app.compose.contentType
import app.compose.rememberScrollStatus

@Composable
fun showListPage(vm: GardenListViewModel, modifier: Modifier = Modifier) {
    HandleStateContent(vm.pageListConfig, modifier.fillMaxSize()) {
        PageLazyColumn(vm.pageList, Modifier.fillMaxSize()) {
            // The recommendation item is added only while recommendVisible is true, so its
            // presence shifts every later item's position in the lazy list.
            if (vm.recommendVisible) {
                item(content = GardenListComposables.itemContent)
            }
            item {
                // Keyword and alternative business types are passed as lambdas, so the child reads
                // the current values when it runs rather than values captured here.
                BizTypeSuggestionContent(
                    { vm.keyword.value },
                    { vm.otherBizType }
                )
            }
            item {
                CityResultsContent(
                    vm.houseType,
                    { vm.keyword.value },
                    { vm.otherCitys }
                )
            }
            // Paged rows come from vm.pageList.items, and each row is given a contentType so the
            // lazy list reuses compositions only between rows of the same type.
            itemsIndexed(
                items = vm.pageList.items,
                contentType = { index, item ->
                    contentType(index, item)
                },
                itemContent = { index, item ->
                    showGardenSection(item, index, vm.houseType)
                }
            )
            // When filterEmpty is set, a title item goes between the paged rows and the vm.gardens
            // rows. Indexes for vm.gardens restart at 0, so its first row also gets no divider.
            if (vm.filterEmpty) {
                item(content = GardenListComposables.titleItemContent)
            }
            itemsIndexed(
                items = vm.gardens,
                itemContent = { index, item ->
                    showGardenSection(item, index, vm.houseType)
                }
            )
        }
    }
}

@Composable
fun showGardenScreen(vm: GardenListViewModel, modifier: Modifier = Modifier) {
    Column(modifier = modifier.background(ColorPalette.getColor90())) {
        SearchBar(
            vm.houseType,
            vm.keyword,
            { bean ->
                vm.keyword.value = bean?.keyword
                // The keyword is written before refresh() so the reload sees the new value. A null
                // bean clears the keyword.
                vm.refresh()
            }
        )
        Box {
            // The page list's scroll status is exposed through LocalLaunchedFlag to everything
            // composed inside this provider.
            CompositionLocalProvider(LocalLaunchedFlag provides rememberScrollStatus(vm.pageList.lazyListState)) {
                // Pull-to-refresh calls pageList.refresh(), whereas search and filter changes go
                // through view-model methods.
                KFRefreshLayout({ vm.pageList.refresh() }, Modifier.fillMaxSize()) {
                    NestScrollColumn(
                        vm.paginator,
                        GardenListComposables.nestScrollColumnContent,
                        tabContent = {
                            if (vm.filterState != null) {
                                FilterList(
                                    { vm.filterState },
                                    Modifier.background(ColorPalette.getColor90())
                                )
                            }
                        },
                        content = {
                            showListPage(vm)
                        }
                    )
                }
            }
            // The popup is declared after the refresh layout in the Box, so it draws on top of the
            // list.
            HouseListFilterPop(
                { vm.filterState },
                vm.paginator,
                { filterData, reset ->
                    vm.refreshFilter()
                    // refreshFilter() runs on every confirmation, but tracking happens only when
                    // the filter was not reset.
                    if (!reset) {
                        EventTracker.FilterTracker.trackFilter(
                            vm.houseType,
                            filterData.type,
                            filterData.getFilter()
                        )
                        FilterSuccessEvent()
                    }
                }
            )
        }
    }
}

/**
 * Shows the garden-list banner ad inset 19dp on each side, 12dp above and 8dp below.
 */
@Composable
internal fun showAdSection() {
    Column {
        BannerAd(
            AdPageType.GARDEN_LIST,
            Modifier.padding(start = 19.dp, top = 12.dp, end = 19.dp, bottom = 8.dp)
        )
    }
}

@Composable
private fun showGardenSection(
    bean: GardenBean,
    index: Int,
    houseType: HouseTypeEnum?
) {
    Column {
        // A 0.5dp divider, inset 20dp, goes above every row except index 0.
        if (index != 0) {
            Spacer(
                Modifier.padding(horizontal = 20.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(ColorPalette.getColor56())
            )
        }
        CommunityCard(
            GardenItemData.fromGardenBean(bean),
            Modifier.padding(horizontal = 20.dp, vertical = 16.dp).composed {
                // The timestamp is remembered per row and starts at 0, so a row's first click
                // always passes the check.
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {
                    // 楼盘点击事件，500ms 内的重复点击忽略
                    val now = System.currentTimeMillis()
                    // For example, a click at 1000 navigates and stores 1000. A click at 1400 is
                    // 400 ms later and is ignored, and 1501 passes. The comparison is strict, so
                    // exactly 500 ms later is ignored.
                    if (now - lastClickTime > 500) {
                        Navigator.navigate(
                            GardenDetailPage::class,
                            GardenDetailArgs(bean.id, bean)
                        )
                        EventTracker.HouseClickTracker.trackHouseClickMap(bean.getFmtLogParams())
                        // The timestamp is updated only on an accepted click, so ignored clicks do
                        // not extend the window.
                        lastClickTime = now
                    }
                }
            }
        )
    }
}
