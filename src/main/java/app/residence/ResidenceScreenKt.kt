package app.residence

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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.auction.HouseCard
import app.auction.ResidenceItemData
import app.analytics.FilterSuccessEvent
import app.search.ui.SearchHeader
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.state.EventTracker
import house.filter.FilterContent
import house.filter.FilterTabBar
import house.filter.QuickFilterBar
import app.compose.AppColors
import app.compose.LocalListScroll
import app.compose.NestScrollColumn
import app.compose.NetworkErrorPlaceholder
import app.compose.PageLazyColumn
import app.compose.RefreshLayout
import app.compose.refresh
import app.compose.rememberListScroll
import navigation.Navigator
import ad.compose.LocalScreenState
import ad.compose.rememberScreenState

/**
 * Draws one rental card that opens the detail screen and logs a click.
 */
@Composable
private fun ResidenceItem(bean: ResidenceBean, index: Int, title: String = "") {
    Column {
        // A divider goes above every row except index 0. Recommended rows restart at 0, so their
        // first row has no divider either.
        if (index != 0) {
            Spacer(
                Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(0.5.dp)
                    .background(AppColors.divider)
            )
        }
        HouseCard(
            ResidenceItemData.convert(bean),
            Modifier.padding(horizontal = 20.dp, vertical = 16.dp).composed {
                var lastClickTime = remember { 0L }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // ignore repeated clicks within 500 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // The first click always passes because lastClickTime starts at 0. With clicks
                    // at 1000, 1300 and 1600 ms, the detail screen opens at 1000 and again at
                    // 1600.
                    if (currentTimeMillis - lastClickTime > 500) {
                        Navigator.navResidenceDetail(
                            ResidenceDetailArgs(HouseTypeEnum.RENT, bean.id, bean)
                        )
                        // Only rows given a title are logged with moduleName. In this file those
                        // are the recommended rows.
                        val fmtLogParams = bean.fmtLogParams
                        if (!title.isNullOrEmpty()) {
                            fmtLogParams["moduleName"] = title
                        }
                        EventTracker.House.trackHouseClickMap(fmtLogParams)
                        // The time is stored only after a navigation, so ignored clicks do not
                        // extend the 500 ms window.
                        lastClickTime = currentTimeMillis
                    }
                }
            }
        )
    }
}

@Composable
private fun RentListBody(vm: NearByHouseViewModel) {
    NetworkErrorPlaceholder(
        state = vm.pageListState,
        modifier = Modifier.fillMaxSize()
    ) {
        PageLazyColumn(
            state = vm.pageList,
            modifier = Modifier.fillMaxSize(),
        ) {
            if (vm.isAutoLoadFirstPage) item { PlaceholderItem() }
            itemsIndexed(vm.pageList.items) { index, bean ->
                ResidenceItem(bean, index)
            }
            if (vm.isVisibleWithoutMoreData) item { PlaceholderItem() }
            // Recommendations render after all paged rows, with their own indices and the "为你推荐"
            // title.
            itemsIndexed(vm.recommends) { index, bean ->
                ResidenceItem(bean, index, title = "为你推荐")
            }
        }
    }
}

@Composable
fun RentListScreen(vm: NearByHouseViewModel, modifier: Modifier = Modifier) {
    val searchFilter = remember { mutableStateOf<SearchBean?>(null) }
    Column(modifier = modifier.background(AppColors.pageBackground)) {
        SearchHeader(
            vm.houseType,
            searchFilter,
            { bean ->
                if (bean != null) {
                    // A null search result navigates nowhere. When filter nodes are present they
                    // win and the keyword is not passed.
                    val args = if (bean.fmtFilters.isNotEmpty())
                        RentListArgs(filterNodes = bean.fmtFilters)
                    else
                        RentListArgs(bean.keyword)
                    Navigator.navigate(RentListPage::class, args)
                }
            }
        )
        Box {
            // These locals reach only the refreshable list. FilterContent sits outside this block
            // and does not get them.
            CompositionLocalProvider(
                LocalScreenState provides rememberScreenState(),
                LocalListScroll provides rememberListScroll(vm.pageList.listState)
            ) {
                RefreshLayout({ vm.pageList.refresh() }, modifier.fillMaxSize()) {
                    NestScrollColumn(
                        vm.nestScrollState,
                        header = {
                            if (vm.isHeaderVisible) {
                                // The header and the sticky filter bars are both controlled by
                                // isHeaderVisible.
                                NestScrollHeader(
                                    nearBusinesses = { vm.nearBusinesses },
                                    areaOptions = { vm.filterData?.areaOptions },
                                    onRefresh = { vm.refresh() }
                                )
                            }
                        },
                        stickyHeader = {
                            if (vm.isHeaderVisible) {
                                FilterTabBar({ vm.filterData })
                                QuickFilterBar(
                                    { vm.filterData?.quickFilter },
                                    { vm.refresh() },
                                    Modifier.height(46.dp)
                                )
                            }
                        }
                    ) {
                        RentListBody(vm)
                    }
                }
            }
            // FilterContent is placed after the refreshable list in the Box, so it draws on top of
            // it and shares nestScrollState with it.
            FilterContent(
                { vm.filterData },
                vm.nestScrollState,
                { filterData, clear ->
                    vm.refresh()
                    // A clear still refreshes the list but records no filter event.
                    if (!clear) {
                        EventTracker.Filter.trackFilter(vm.houseType, filterData.type, filterData.filter)
                        FilterSuccessEvent()
                    }
                }
            )
        }
    }
}
