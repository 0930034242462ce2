/*
 * Renders the office search tab as a search field above a Box that stacks a history list and a
 * suggestion list, all reading the keywordState, historyList and searchResults kept by the
 * SearchTab base. Keyword edits pass through a snapshotFlow into viewModel.search, whose results
 * return through updateResults. Each selection path (field action, history item, list-level click
 * or suggestion row) ends in officeItemClick. That method either hands the bean back to the
 * calling activity or saves a search record and opens a web page built from the loaded app config
 * and the current city.
 */
package search.ui

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.prisavex.online.base.config.WebConfig
import com.prisavex.online.data.activity.OfficeWebPage
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.activity.WebArgs
import com.prisavex.online.data.bean.main.AppConfigLoader
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.entity.CityEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import app.compose.AppColors
import app.search.SearchVModel
import app.state.EventTracker.SearchTracker
import app.util.AppState
import app.util.resolve
import app.util.setResultAndFinish
import navigation.Navigator

/**
 * Passing SearchEnum.OFFICE to the base fixes the searchEnum that every search, history, record
 * and tracking call below uses.
 */
class OfficeSubPager(
    searchVModel: SearchVModel
) : SearchTab(searchVModel, SearchEnum.OFFICE) {
    @Composable
    override fun render() {
        // Keying on Unit starts the collector once per entry into composition, and it runs until
        // the tab leaves. Each collected emission triggers a search using keywordState.value as
        // read at that moment.
        LaunchedEffect(Unit) {
            // 输入停止 300ms 后再搜索
            snapshotFlow { keywordState.value }
                .distinctUntilChanged()
                .debounce(300L)
                .collect {
                    // Typing "a", "ab" and "abc" within 300 ms produces one search, for "abc".
                    // distinctUntilChanged drops a re-emission of unchanged text before it reaches
                    // debounce.
                    viewModel.search(
                        searchEnum = searchEnum,
                        keywordStr = keywordState.value,
                        onSuccess = ::updateResults,
                    )
                }
        }
        // Coroutines launched from officeItemClick run in this composition-bound scope and are
        // cancelled if the tab leaves composition.
        val scope = rememberCoroutineScope()
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            // 顶部的搜索框
            SearchFieldScreen(
                field = { keywordState.value },
                onChange = {
                    keywordState.value = it
                },
                hintBlock = { searchEnum.hint },
                onAction = {
                    officeItemClick(SearchBean(keyword = keywordState.value), scope = scope)
                    SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                }
            )
            // weight(1f) gives this Box the space left under the field. Both children fill it with
            // an opaque background, and the later child, the suggestion list, is drawn above the
            // history list.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
            ) {
                // 搜索历史
                historySection(
                    historyList = historyList,
                    onClear = {
                        viewModel.clearHistory(searchEnum) {
                            // The local list is cleared only when clearHistory invokes this
                            // callback, not at the moment Clear is tapped.
                            historyList.clear()
                        }
                    },
                    onItemClick = {
                        officeItemClick(bean = it, scope = scope)
                        SearchTracker.trackHistoryClick(searchEnum, it)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.searchBackground)
                        .padding(horizontal = 15.dp)
                )
                // 输入时展示的联想信息
                SearchResultList(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(AppColors.searchBackground),
                    keyword = keywordState.value,
                    result = searchResults,
                    onClick = {
                        // 要搜的东西
                        val query = SearchBean(keyword = keywordState.value)
                        officeItemClick(bean = query, scope = scope)
                        SearchTracker.trackConfirmClick(searchEnum, keywordState.value)
                    }
                ) { item ->
                    SearchItemCard(
                        modifier = Modifier.composed {
                            // 500ms 内不重复响应点击
                            var lastClick by remember { mutableStateOf(0L) }
                            // With indication set to null, the row shows no ripple. lastClick is
                            // remembered inside composed, so each row keeps its own throttle.
                            clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                enabled = true,
                                onClickLabel = null,
                                role = null,
                            ) {
                                val curr = System.currentTimeMillis()
                                // The first click passes because lastClick starts at 0. From an
                                // accepted click at time t, a click at t+300 is ignored and one at
                                // t+600 is accepted. Only accepted clicks update lastClick, so
                                // ignored taps do not extend the window.
                                if (curr - lastClick > 500) {
                                    officeItemClick(
                                        bean = item,
                                        scope = scope
                                    )
                                    SearchTracker.trackTermClick(item)
                                    lastClick = curr
                                }
                            }
                        },
                        keyword = keywordState.value,
                        item = item
                    )
                }
            }
        }
    }

    private fun officeItemClick(
        bean: SearchBean,
        scope: CoroutineScope
    ) {
        // Coming from a list returns the bean to that list and writes no search record. If there
        // is no current activity, nothing happens.
        if (viewModel.searchArgs.isFromList()) {
            // The bean goes back to the caller and no web page is opened.
            AppState.topActivity?.apply {
                setResultAndFinish(bean)
            }
        } else {
            // The coroutine is needed because loading the app config suspends.
            scope.launch {
                // The bean's entity serves both as the saved record's entity and as the gardenId
                // URL parameter.
                val gardenId = bean.entity
                // 记录搜索记录
                viewModel.addSearchRecord(
                    searchEnum = searchEnum,
                    searchBean = SearchBean(
                        keyword = bean.keyword,
                        entity = gardenId
                    )
                )
                val city = resolve<CityEntity>()
                val appConfigLoader = resolve<AppConfigLoader>()

                // The search record is already saved at this point. If the config is null or has
                // no office search URL, the coroutine ends without navigating.
                val appConfigBean = appConfigLoader.await()

                val officeBaseUrl = appConfigBean?.officeUrlMap?.search ?: return@launch
                val pinyin = city.simplePinyin
                val officeSearchUrl = WebConfig.officeSearchUrl(pinyin, officeBaseUrl)
                // For keyword "a b" and gardenId "12", this appends "?keyword=a%20b&gardenId=12"
                // to the city-specific base. A null or empty gardenId leaves out the second
                // parameter, and gardenId is appended without encoding.
                val finishUrl = StringBuilder(officeSearchUrl).apply {
                    append("?keyword=${Uri.encode(bean.keyword)}")
                    if (!gardenId.isNullOrEmpty()) {
                        append("&gardenId=")
                        append(gardenId)
                    }
                }.toString()
                // The finished URL is handed to OfficeWebPage through WebArgs.
                Navigator.navigate(
                    OfficeWebPage::class,
                    WebArgs(
                        url = finishUrl
                    )
                )
            }
        }
    }
}
