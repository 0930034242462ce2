/*
 * Builds the rental search tab as a Compose screen, starting its data loads when the instance is
 * constructed and keeping the results in snapshot state that render reads. render shows a search
 * field, then a scrollable area with history, nearby, filter and hot suggestion sections, then a
 * live result list. Keyword edits are debounced before a search runs, and the results arrive
 * through updateResults. Every selection goes through navigateToResults, which either returns the
 * SearchBean to the calling activity or opens RentListPage.
 */
package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import app.compose.singleClick
import app.search.SearchVModel
import app.state.EventTracker
import app.util.AppState
import app.util.setResultAndFinish
import com.prisavex.online.data.activity.RentListArgs
import com.prisavex.online.data.activity.RentListPage
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.main.NearSearchBean
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.main.SearchFilterBean
import com.prisavex.online.data.bean.main.search.SearchHotRecommendResponse
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import navigation.Navigator

/**
 * The opt-in is needed because Flow.debounce is marked as a FlowPreview API in kotlinx.coroutines.
 */
@OptIn(FlowPreview::class)
class RentSubPager(
    searchVModel: SearchVModel,
) : SearchTab(viewModel = searchVModel, searchEnum = SearchEnum.RENT) {

    /**
     * This is held by the instance rather than remembered, so the hot section's page survives
     * recomposition for as long as this pager object lives, and HotRecommendScreen can read and
     * change it.
     */
    private val pageIndex = mutableStateOf(0)
    /**
     * Until loadLocationRecommend reports, nearSection gets the placeholder bean instead of null.
     */
    private val nearSearch = mutableStateOf<NearSearchBean?>(NearSearchBean.getPlaceholder())
    val filterState = mutableStateListOf<SearchFilterBean>()
    /**
     * This is null before the first load and again while a refresh is pending.
     */
    private val hotRecommend = mutableStateOf<SearchHotRecommendResponse?>(null)

    /**
     * Loading starts once per instance at construction, before any composition, and each callback
     * writes to snapshot state so later frames pick up the data.
     */
    init {
        searchVModel.loadFilterRecommend(searchEnum) {
            filterState.addAll(it)
        }
        searchVModel.loadLocationRecommend(
            onNearSuccess = { nearSearch.value = it },
            onHotSuccess = { hotRecommend.value = it },
        )
    }

    @Composable
    override fun render() {
        val scope = rememberCoroutineScope()

        // The Unit key runs this once each time render enters composition. snapshotFlow emits the
        // current keyword first, so a search also fires for the starting value after 300 ms.
        // Typing "a", "ab" and "abc" less than 300 ms apart runs only one search, for "abc".
        LaunchedEffect(key1 = Unit) {
            snapshotFlow { keywordState.value }
                .distinctUntilChanged()
                .debounce(300)
                .collect {
                    // The search reads keywordState.value at this moment and hands its results to
                    // updateResults.
                    viewModel.search(searchEnum, keywordState.value, this@RentSubPager::updateResults)
                }
        }

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {
            // On confirm, the screen navigates with the raw keyword first and only then records
            // the tracking event.
            SearchFieldScreen(
                hintBlock = {
                    searchEnum.hint
                },
                field = {
                    keywordState.value
                },
                onChange = {
                    keywordState.value = it
                },
                onAction = {
                    navigateToResults(SearchBean(keyword = keywordState.value))
                    EventTracker.SearchTracker.trackConfirmClick(
                        bizType = searchEnum,
                        keyword = keywordState.value,
                    )
                },
            )
            // weight(1f) gives this Box the height left over between the field and the result
            // list, and the inner Column scrolls inside it.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(ColorPalette.pageBackground)
                        .padding(horizontal = 15.dp)
                        .verticalScroll(rememberScrollState())
                ) {
                    // 历史
                    historySection(
                        historyList = historyList,
                        onClear = {
                            viewModel.clearHistory(searchEnum) {
                                // The local list is emptied only after the view model's clear
                                // reports back.
                                historyList.clear()
                            }
                        },
                        onItemClick = {
                            navigateToResults(it)
                            EventTracker.SearchTracker.trackHistoryClick(searchEnum, it)
                        }
                    )
                    // 附近
                    nearSection(
                        nearSearch = nearSearch.value,
                        onItemClick = {
                            navigateToResults(it)
                            EventTracker.SearchTracker.trackNearSuggestClick(searchEnum, it)
                        },
                    )
                    // 筛选
                    filterSection(
                        filterState = filterState,
                        onItemClick = {
                            navigateToResults(SearchBean.parse(it))
                            EventTracker.SearchTracker.trackSuggestClick(searchEnum, it)
                        }
                    )
                    // 热门
                    HotRecommendScreen(
                        pageIndex = pageIndex,
                        response = hotRecommend.value,
                        onRefresh = {
                            hotRecommend.value = null
                            scope.launch {
                                // The coroutine is tied to render's composition scope, so leaving
                                // composition cancels a reload that is still in flight.
                                viewModel.loadHotRecommend {
                                    hotRecommend.value = it
                                }
                            }
                        }
                    )
                }
            }
            // Clicking the list's keyword row confirms the typed keyword, just as the field's
            // action does. Each result row is drawn as a SearchEnumItemCard.
            SearchResultList(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.pageBackground),
                keyword = keywordState.value,
                onClick = {
                    navigateToResults(SearchBean(keyword = keywordState.value))
                    EventTracker.SearchTracker.trackConfirmClick(
                        bizType = searchEnum,
                        keyword = keywordState.value,
                    )
                },
                result = searchResults,
                placeholder = {
                    SearchEnumItemCard(
                        keyword = keywordState.value,
                        item = it,
                        searchEnum = SearchEnum.RENT,
                        modifier = Modifier.singleClick {
                            navigateToResults(it)
                            EventTracker.SearchTracker.trackTermClick(it)
                        },
                    )
                },
            )
        }
    }

    /**
     * This picks one of three exits in order. First, a non-null searchArgs.searchEnum hands the
     * bean back to the caller. Otherwise, non-empty formatted filters open RentListPage with the
     * filters only, dropping the keyword. Otherwise the page opens with just the keyword. For
     * example, SearchBean(keyword="x") with no filters and no searchEnum leads to
     * RentListArgs(keyword="x").
     */
    private fun navigateToResults(searchBean: SearchBean) {
        // This local shadows the class's searchEnum, so the test depends on the arguments the page
        // was opened with, not on RENT.
        val searchEnum = viewModel.searchArgs.searchEnum
        if (searchEnum != null) {
            // If topActivity is null, nothing happens.
            AppState.topActivity?.setResultAndFinish(searchBean)
        }
        else if (searchBean.getFmtFilters().isNotEmpty()) {
            Navigator.navigate(
                RentListPage::class, RentListArgs(
                    filter = searchBean.getFmtFilters()
                )
            )
        }
        else {
            Navigator.navigate(
                RentListPage::class, RentListArgs(
                    keyword = searchBean.keyword,
                )
            )
        }
    }
}
