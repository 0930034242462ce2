package mustsee

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.analytics.FilterSuccessEvent
import app.compose.ColorPalette
import app.compose.KFRefreshLayout
import app.compose.LocalLaunchedFlag
import app.compose.NestScrollColumn
import app.compose.rememberScrollStatus
import app.search.ui.SearchBar
import app.state.EventTracker
import house.filter.FilterList
import house.filter.HouseListFilterPop
import house.filter.QuickFilterLayout

/**
 * The must-see list page: the search bar, one tab per house type of the args (when there are
 * several), and the selected type's pager under its filter bar. Each type's pager is made once
 * and kept in cacheByType.
 */
@Composable
fun MustSeeResidenceListViewModel.FilterPanel() {
    val bizType = selectedBizType
    val pager = cacheByType.getOrPut(bizType) { MustSeeListPager(bizType, this).also { it.refresh() } }
    Column(Modifier.background(ColorPalette.color90)) {
        SearchBar(houseType = bizType, keyword = pager.keyword, onSearch = { bean ->
            if (bean?.getFmtFilters()?.isNotEmpty() == true) {
                pager.filterState?.addFilters(bean.getFmtFilters())
                pager.refreshFilter()
            } else {
                pager.keyword.value = bean?.keyword
                pager.refresh()
            }
        })
        if (args.bizTypes.size > 1) {
            Row(Modifier.padding(horizontal = 20.dp, vertical = 8.dp)) {
                args.bizTypes.forEachIndexed { index, type ->
                    Text(
                        text = type.title,
                        modifier = Modifier.padding(end = 24.dp).clickable { selectedIndex.value = index },
                        color = if (index == selectedIndex.value) ColorPalette.titleText else ColorPalette.color2,
                        fontSize = 16.sp,
                        fontWeight = if (index == selectedIndex.value) FontWeight.Bold else FontWeight.Normal,
                    )
                }
            }
        }
        Box {
            CompositionLocalProvider(LocalLaunchedFlag provides rememberScrollStatus(pager.pageListState.lazyListState)) {
                KFRefreshLayout({ pager.pageListState.refresh() }, Modifier.fillMaxSize()) {
                    NestScrollColumn(
                        pageState,
                        header = {},
                        tabContent = {
                            if (pager.filterState != null) {
                                FilterList({ pager.filterState })
                                QuickFilterLayout({ pager.filterState?.getOptionFilter() }, { pager.refreshFilter() }, pager.canLoadMore, Modifier.height(46.dp))
                            }
                        },
                        content = { pager.render() }
                    )
                }
            }
            HouseListFilterPop({ pager.filterState }, pageState, { filterData, reset ->
                pager.refreshFilter()
                if (!reset) {
                    EventTracker.FilterTracker.trackFilter(bizType, filterData.type, filterData.getFilter())
                    FilterSuccessEvent()
                }
            })
        }
    }
}
