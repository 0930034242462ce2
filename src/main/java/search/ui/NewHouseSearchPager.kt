/*
 * Renders the new-house search tab. Typing in the field triggers a debounced search through the
 * view model, and the history and result lists share the area below the field. Every selection,
 * whether from the action key, a history entry or a result row, goes through navigateTo. That
 * method either hands the chosen SearchBean back to the calling activity or opens a list or detail
 * page. The keyword, history and result state read here is shared with the SearchTab base.
 */
package search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.search.SearchVModel
import app.state.EventTracker
import app.util.AppState
import app.util.setResultAndFinish
import app.compose.ColorPalette
import com.prisavex.online.data.activity.NewHouseDetailArgs
import com.prisavex.online.data.activity.NewHouseDetailPage
import com.prisavex.online.data.activity.NewHouseListArgs
import com.prisavex.online.data.activity.NewHouseListPage
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.entity.CityEntity
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import androidx.compose.runtime.snapshotFlow
import navigation.Navigator

class NewHouseSearchPager(searchVModel: SearchVModel) : SearchTab(searchVModel, SearchEnum.NEWHOUSE) {
    @Composable
    override fun render() {
        // A Unit key starts the collector once when the tab enters composition, so recompositions
        // caused by typing do not restart it.
        LaunchedEffect(Unit) {
            // Quick typing of "a", "ab", "abc" yields one search for "abc" once 300 ms pass
            // without change. distinctUntilChanged drops repeated equal values before the
            // debounce.
            snapshotFlow { keywordState.value }
                .distinctUntilChanged()
                .debounce(300L)
                .collect {
                    // The search reads keywordState.value at collection time instead of the
                    // emitted value, passing updateResults as the callback that fills
                    // searchResults.
                    viewModel.search(searchEnum, keywordState.value, ::updateResults)
                }
        }

        Column(modifier = Modifier.fillMaxWidth()) {
            SearchFieldScreen(
                hintBlock = { searchEnum.hint },
                field = { keywordState.value },
                onChange = { keywordState.value = it },
                onAction = {
                    navigateTo(SearchBean(keyword = keywordState.value))
                    EventTracker.SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                }
            )
            // weight(1f) gives the Box the column height left under the field. History and results
            // are stacked inside it, and the result list is drawn after history, so it sits on
            // top.
            Box(modifier = Modifier.weight(1f).fillMaxWidth()) {
                historySection(
                    historyList,
                    onClear = {
                        viewModel.clearHistory(searchEnum) {
                            // The local list is cleared only inside the callback given to
                            // clearHistory, so entries stay visible until the view model calls it.
                            historyList.clear()
                        }
                    },
                    onItemClick = {
                        navigateTo(it)
                        EventTracker.SearchTracker.trackHistoryClick(searchEnum, it)
                    },
                    modifier = Modifier.fillMaxWidth().background(ColorPalette.color90).padding(horizontal = 15.dp)
                )
                SearchResultList(
                    modifier = Modifier.fillMaxWidth().background(ColorPalette.color90),
                    keyword = keywordState.value,
                    result = searchResults,
                    onClick = {
                        val bean = SearchBean(keyword = keywordState.value)
                        navigateTo(bean)
                        EventTracker.SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                    },
                    placeholder = { searchBean ->
                        SearchItemCard(
                            keyword = keywordState.value,
                            item = searchBean,
                            modifier = Modifier.composed {
                                // Each card remembers its own lastClickTime, so the throttle
                                // applies per item. The starting value of 0 lets the first click
                                // through.
                                var lastClickTime by remember { mutableStateOf(0L) }
                                clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    enabled = true,
                                    onClickLabel = null,
                                    role = null
                                ) {
                                    // ignores repeated clicks within 500 ms
                                    val current = System.currentTimeMillis()
                                    // Clicks at t and t+300 navigate once. A click at t+600 passes
                                    // again. A gap of exactly 500 is ignored because the check is
                                    // strictly greater.
                                    if (current - lastClickTime > 500) {
                                        navigateTo(searchBean)
                                        EventTracker.SearchTracker.trackTermClick(searchBean)
                                        lastClickTime = current
                                    }
                                }
                            }
                        )
                    }
                )
            }
        }
    }

    fun navigateTo(item: SearchBean) {
        // An entity of "123" gives 123. A null or non-numeric entity gives null, which sends even
        // a GARDEN item down the keyword branch.
        val id = item.entity?.toLongOrNull()
        if (item.keywordType != "GARDEN" || id == null) {
            // When the search was opened from a list, the bean is returned to that list instead of
            // stacking a new list page. The return skips navigation even when topActivity is null.
            if (viewModel.searchArgs.isFromList()) {
                AppState.topActivity?.apply {
                    setResultAndFinish(item)
                }
                return
            }
            Navigator.navigate(
                NewHouseListPage::class,
                NewHouseListArgs(
                    keyword = item.keyword,
                )
            )
        } else {
            // Only garden picks are recorded here. The record is added before the from-map check,
            // so it is saved in both outcomes.
            viewModel.addSearchRecord(searchEnum, item)
            if (viewModel.searchArgs.isFromMap) {
                AppState.topActivity?.apply {
                    setResultAndFinish(item)
                }
                return
            }
            // The detail page gets the parsed id and the current CityEntity.city.
            Navigator.navigate(
                NewHouseDetailPage::class,
                NewHouseDetailArgs(
                    id = id,
                    originCity = CityEntity.city
                )
            )
        }
    }

}
