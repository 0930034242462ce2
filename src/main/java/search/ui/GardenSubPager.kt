package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ColorPalette
import app.compose.singleClick
import app.search.SearchVModel
import app.state.EventTracker
import app.util.AppState
import app.util.setResultAndFinish
import com.prisavex.online.data.activity.GardenDetailArgs
import com.prisavex.online.data.activity.GardenDetailPage
import com.prisavex.online.data.activity.GardenListArgs
import com.prisavex.online.data.activity.GardenListPage
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.main.SearchBean
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import navigation.Navigator

/**
 * Garden (小区) tab: suggestions and history. A garden term opens its detail, any other term the
 * garden list for the keyword.
 */
@OptIn(FlowPreview::class)
class GardenSubPager(searchVModel: SearchVModel) : SearchTab(searchVModel, SearchEnum.GARDEN) {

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
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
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
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ColorPalette.pageBackground)
                        .padding(horizontal = 15.dp)
                )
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
                        SearchItemCard(
                            keyword = keywordState.value,
                            item = searchBean,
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

    private fun navigateTo(item: SearchBean) {
        // Opened to pick a value: the bean goes back to the caller.
        if (viewModel.searchArgs.isFromList()) {
            AppState.topActivity?.setResultAndFinish(item)
            return
        }
        val id = item.entity?.toLongOrNull()
        if (item.keywordType == "GARDEN" && id != null) {
            viewModel.addSearchRecord(searchEnum, item)
            Navigator.navigate(GardenDetailPage::class, GardenDetailArgs(id))
        } else {
            Navigator.navigate(GardenListPage::class, GardenListArgs(item.keyword))
        }
    }
}
