/*
 * Builds a rental listing screen with three parts. A search bar opens a rent list, either filtered
 * or by keyword. A pull-to-refresh nested scroll area has a header and a tab section holding
 * business and filter controls. Below them a paged list shows residence cards, followed by
 * recommended cards. All data comes from NearByHouseViewModel, every filter callback calls
 * vm.refreshFilter(), and the filter pop-up shares vm.refreshEvent with the nested scroll column.
 * Clicking a card opens its detail page and sends a tracking event.
 */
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
import app.search.ui.SearchBar
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.ResidenceDetailArgs
import com.prisavex.online.data.activity.navResidenceDetail
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import app.state.EventTracker
import house.filter.HouseListFilterPop
import house.filter.FilterList
import house.filter.QuickFilterRow
import app.compose.AppColors
import app.compose.LocalLaunchedFlag
import app.compose.NestScrollColumn
import app.compose.HandleStateContent
import app.compose.PageLazyColumn
import app.compose.KFRefreshLayout
import app.compose.rememberScrollStatus
import app.residence.ui.recommendSectionPlaceholderItem
import app.residence.ui.recommendSectionTitleItem
import navigation.Navigator
import ad.compose.LocalDelayFrameController
import ad.compose.rememberDelayFrameController
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

@Composable
private fun ResidenceItem(bean: ResidenceBean, index: Int, title: String = "") {
    Column {
        // The index restarts at 0 for the recommendation list, so the first recommended card also
        // has no divider above it.
        if (index != 0) {
            Spacer(
                Modifier.padding(horizontal = 20.dp).fillMaxWidth().height(0.5.dp)
                    .background(AppColors.divider)
            )
        }
        HouseCard(
            ResidenceItemData.create(bean),
            Modifier.padding(horizontal = 20.dp, vertical = 16.dp).composed {
                // composed gives each card its own remembered lastClickTime, so each card ignores
                // repeat clicks on its own. Starting at 0 lets the first click always pass.
                var lastClickTime by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // ignore repeated clicks within 500 ms
                    val currentTimeMillis = System.currentTimeMillis()
                    // Example: a click at 1000 ms passes and sets lastClickTime to 1000. A click
                    // at 1400 gives 400 and is dropped, while one at 1600 gives 600 and passes.
                    // Dropped clicks do not move lastClickTime, so they never lengthen the wait.
                    if (currentTimeMillis - lastClickTime > 500) {
                        Navigator.navResidenceDetail(
                            ResidenceDetailArgs(HouseTypeEnum.RENT, bean.id, bean)
                        )
                        val fmtLogParams = bean.fmtLogParams
                        // Only cards given a title, which here means the recommendations, add a
                        // moduleName entry before the click is tracked.
                        if (!title.isNullOrEmpty()) {
                            fmtLogParams["moduleName"] = title
                        }
                        EventTracker.HouseClickTracker.trackHouseClickMap(fmtLogParams)
                        lastClickTime = currentTimeMillis
                    }
                }
            }
        )
    }
}

@Composable
private fun RentListBody(vm: NearByHouseViewModel) {
    // Items are emitted in this order: an optional placeholder, the paged results, an optional
    // recommendation title, then the recommended cards.
    HandleStateContent(
        vm.pageListHolder,
        modifier = Modifier.fillMaxSize()
    ) {
        PageLazyColumn(
            pageListState = vm.pageListState,
            modifier = Modifier.fillMaxSize(),
        ) {
            if (vm.showEmpty) item(content = recommendSectionPlaceholderItem)
            itemsIndexed(vm.pageListState.items) { index, bean ->
                ResidenceItem(bean, index)
            }
            if (vm.showRecommend) item(content = recommendSectionTitleItem)
            itemsIndexed(vm.recommends) { index, bean ->
                ResidenceItem(bean, index, title = "为你推荐")
            }
        }
    }
}

@Composable
fun RentListScreen(vm: NearByHouseViewModel, modifier: Modifier = Modifier) {
    // This is remembered across recompositions and handed to SearchBar, which reads and updates
    // the chosen search.
    val searchFilter = remember { mutableStateOf<SearchBean?>(null) }
    Column(modifier = modifier.background(AppColors.pageBackground)) {
        SearchBar(
            vm.houseType,
            searchFilter,
            { bean ->
                if (bean != null) {
                    // Formatted filters take precedence: when any are present the keyword is not
                    // passed. A null bean navigates nowhere.
                    val args = if (bean.getFmtFilters().isNotEmpty())
                        RentListArgs(filter = bean.getFmtFilters())
                    else
                        RentListArgs(bean.keyword)
                    Navigator.navigate(RentListPage::class, args)
                }
            }
        )
        Box {
            // These providers reach only the refresh layout and its children. The filter pop-up
            // below sits outside this scope and does not receive them.
            CompositionLocalProvider(
                LocalDelayFrameController provides rememberDelayFrameController(),
                LocalLaunchedFlag provides rememberScrollStatus(vm.pageListState.lazyListState)
            ) {
                // Pulling to refresh reloads the paged list through pageListState.refresh().
                KFRefreshLayout({ vm.pageListState.refresh() }, modifier.fillMaxSize()) {
                    NestScrollColumn(
                        vm.refreshEvent,
                        header = {
                            if (vm.filterData != null) {
                                // The header and tab controls appear only once filterData is
                                // non-null. Their lambdas read the view model when they are
                                // called, so they pick up the latest values.
                                BusinessListSection(
                                    businessList = { vm.nearBusinesses },
                                    filterList = { vm.filterData?.getRangeFilter() },
                                    filter = { vm.refreshFilter() }
                                )
                            }
                        },
                        tabContent = {
                            if (vm.filterData != null) {
                                FilterList({ vm.filterData })
                                QuickFilterRow(
                                    { vm.filterData?.getOptionFilter() },
                                    { vm.refreshFilter() },
                                    Modifier.height(46.dp)
                                )
                            }
                        },
                        content = {
                            RentListBody(vm)
                        }
                    )
                }
            }
            // Declared after the refresh layout inside the Box, so it draws on top of the list.
            HouseListFilterPop(
                { vm.filterData },
                vm.refreshEvent,
                { filterData, clear ->
                    vm.refreshFilter()
                    // The filter is refreshed either way, but tracking and FilterSuccessEvent run
                    // only when the filter was applied rather than cleared.
                    if (!clear) {
                        EventTracker.FilterTracker.trackFilter(vm.houseType, filterData.type, filterData.getFilter())
                        FilterSuccessEvent()
                    }
                }
            )
        }
    }
}
