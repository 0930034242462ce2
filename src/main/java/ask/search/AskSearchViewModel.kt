/*
 * Holds the state for an ask search screen: the text field, a mode that chooses which view shows,
 * history-based suggestions and a paged result list. suggest loads history for the current text
 * and switches between History and Suggest. search(keyword) stores the keyword, sets Loading and
 * refreshes pageListState, whose loads call the private search(page), which fetches a page and
 * settles the mode.
 */
package ask.search

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.TextRange
import androidx.lifecycle.viewModelScope
import app.analytics.AskSearchSuccessEvent
import app.compose.PageListState
import app.network.ApiResponse
import app.util.resolve
import app.util.showAppToast
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskHistoryBean
import repository.AskRepo
import kotlinx.coroutines.launch
import ui.base.BaseViewModel
import ui.base.UiEvent

class AskSearchViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

    private val repository by lazy { resolve(AskRepo::class, null) }
    var mode by mutableStateOf<SearchMode>(SearchMode.History)
    val keyword = mutableStateOf("")
    val keywordSelection = mutableStateOf(TextRange.Zero)

    val suggestions = mutableStateOf<List<String>>(emptyList())
    val historyList = mutableStateOf<List<AskHistoryBean>>(emptyList())

    /**
     * Every page load runs through the private search(page), so loading any page can also change
     * mode.
     */
    val pageListState = PageListState(
        loadData = { page -> search(page) },
        placeholderData = AskBean.placeholder,
    )

    fun clearHistory() {
        viewModelScope.launch {
            uiEvent.showLoading.increment()
            val response = repository.clearHistory()
            if (response.isSuccess()) {
                response.data()
                showAppToast("删除成功")
                suggestions.value = emptyList()
            }
            if (!response.isSuccess()) {
                showAppToast(response.msg())
            }
        }.invokeOnCompletion {
            // This runs on completion, failure or cancellation alike, so each increment at the
            // start of clearHistory is always matched.
            uiEvent.hideLoading.increment()
        }
    }

    /**
     * Called by pageListState for every page and reads keyword.value, so the keyword must be set
     * before refresh. Mode becomes Result only when the loaded page has items; otherwise,
     * including on failure, it becomes Empty unless results are already shown.
     */
    private suspend fun search(page: Int): ApiResponse<PageListBean<AskBean>> {
        val response = repository.queryAskPage(page, keyword.value)
        mode = if (response.dataOrNull()?.items.orEmpty().isNotEmpty()) {
            SearchMode.Result
        } else if (mode == SearchMode.Result) mode else SearchMode.Empty
        return response
    }

    fun search(keyword: String = this.keyword.value) {
        AskSearchSuccessEvent()
        mode = SearchMode.Loading
        // The text and cursor are rewritten only for a new keyword, so search("abc") puts the
        // cursor at TextRange(3), while an unchanged keyword keeps the user's selection.
        if (keyword != this.keyword.value) {
            this.keyword.value = keyword
            this.keywordSelection.value = TextRange(keyword.length)
        }

        viewModelScope.launch {
            pageListState.refresh()
        }
    }

    fun suggest(keyword: String = this.keyword.value) {
        viewModelScope.launch {
            val response = repository.queryHistory(keyword)
            response.dataOrNull()?.let {
                // With an empty keyword, the non-null keywords fill suggestions. Any other keyword
                // fills historyList instead. A failed response changes nothing.
                if (keyword.isEmpty()) suggestions.value = it.mapNotNull { bean -> bean.keyword }
                if (keyword.isEmpty()) this@AskSearchViewModel.mode = SearchMode.History
                else {
                    historyList.value = it
                    this@AskSearchViewModel.mode = SearchMode.Suggest
                }
            }
        }
    }
}
