package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import app.compose.singleClick
import app.search.SearchVModel
import app.state.EventTracker
import app.util.AppState
import app.util.resolve
import app.util.setResultAndFinish
import app.web.openWebPage
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.SaleListArgs
import com.prisavex.online.data.activity.SaleListPage
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.main.SearchFilterBean
import com.prisavex.online.data.entity.CityEntity
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import navigation.Navigator

/**
 * Second-hand (sale) tab: suggestions for the keyword, history and filter suggestions. A chosen
 * term opens the sale list, or the rent list / auction search for terms of those types.
 */
@OptIn(FlowPreview::class)
class SaleSubPager(searchVModel: SearchVModel) : SearchTab(searchVModel, SearchEnum.SALE) {

    private val filterState = mutableStateListOf<SearchFilterBean>()

    init {
        searchVModel.loadFilterRecommend(searchEnum) {
            filterState.addAll(it)
        }
    }

    @Composable
    override fun render() {
        LaunchedEffect(Unit) {
            snapshotFlow { keywordState.value }
                .distinctUntilChanged()
                .debounce(300)
                .collect {
                    viewModel.search(searchEnum, keywordState.value, ::updateResults)
                }
        }

        Column(modifier = Modifier.fillMaxSize()) {
            SearchFieldScreen(
                hintBlock = { searchEnum.hint },
                field = { keywordState.value },
                onChange = { keywordState.value = it },
                onAction = {
                    navigateTo(SearchBean(keyword = keywordState.value))
                    EventTracker.SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                }
            )
            // The result list is drawn over the history and filter sections while there is a
            // keyword.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.pageBackground)
                        .padding(horizontal = 15.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    historySection(
                        historyList = historyList,
                        onClear = {
                            viewModel.clearHistory(searchEnum) {
                                historyList.clear()
                            }
                        },
                        onItemClick = {
                            navigateTo(it)
                            EventTracker.SearchTracker.trackHistoryClick(searchEnum, it)
                        }
                    )
                    filterSection(
                        filterState = filterState,
                        onItemClick = {
                            navigateTo(SearchBean.parse(it))
                            EventTracker.SearchTracker.trackSuggestClick(searchEnum, it)
                        }
                    )
                }
                SearchResultList(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.pageBackground),
                    keyword = keywordState.value,
                    result = searchResults,
                    onClick = {
                        navigateTo(SearchBean(keyword = keywordState.value))
                        EventTracker.SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                    },
                    placeholder = { searchBean ->
                        SearchEnumItemCard(
                            keyword = keywordState.value,
                            item = searchBean,
                            searchEnum = searchEnum,
                            modifier = Modifier.singleClick {
                                navigateTo(searchBean)
                                EventTracker.SearchTracker.trackTermClick(searchBean)
                            }
                        )
                    }
                )
            }
        }
    }

    private fun navigateTo(searchBean: SearchBean) {
        // Opened to pick a value: the bean goes back to the caller.
        if (viewModel.searchArgs.searchEnum != null) {
            AppState.topActivity?.setResultAndFinish(searchBean)
            return
        }
        val filters = searchBean.getFmtFilters()
        when (searchBean.bizType) {
            HouseTypeEnum.RENT.toString() -> Navigator.navigate(
                RentListPage::class,
                if (filters.isNotEmpty()) RentListArgs(filter = filters) else RentListArgs(keyword = searchBean.keyword)
            )
            HouseTypeEnum.AUCTION.toString() -> Navigator.openWebPage(
                WebConfig.auctionSearchUrl(resolve(CityEntity::class, null).simplePinyin, searchBean.keyword)
            )
            else -> Navigator.navigate(
                SaleListPage::class,
                if (filters.isNotEmpty()) SaleListArgs(filter = filters) else SaleListArgs(keyword = searchBean.keyword)
            )
        }
    }
}
