/*
 * Holds the state shared by every search type's pager: the keyword, the history list and the
 * result list. Subclasses supply rendering through Renderer, and updateResults puts fetched items
 * into whichever list the current keyword calls for.
 */
package search.ui

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import app.compose.Renderer
import app.search.SearchVModel
import app.state.EventTracker.SearchTracker
import com.prisavex.online.data.activity.SearchEnum
import com.prisavex.online.data.bean.main.SearchBean

abstract class SearchTab(
    val viewModel: SearchVModel,
    val searchEnum: SearchEnum
) : Renderer {

    /**
     * Starts with the keyword from the view model's search arguments, or empty when there is none.
     */
    val keywordState = mutableStateOf(viewModel.searchArgs.keyword ?: "")
    val historyList = mutableStateListOf<SearchBean>()
    val searchResults = mutableStateListOf<SearchBean>()

    fun updateResults(search: List<SearchBean>) {
        // A blank keyword, such as "" or "  ", means the list is history and goes to historyList;
        // any other keyword sends it to searchResults. Either list is fully replaced, and exposure
        // is tracked only when items came back.
        if (keywordState.value.isNotBlank()) {
            searchResults.clear()
            searchResults.addAll(search)
            if (search.isNotEmpty()) {
                SearchTracker.trackTermExposure(search)
            }
        } else {
            historyList.clear()
            historyList.addAll(search)
            if (search.isNotEmpty()) {
                SearchTracker.trackHistoryExposure(searchEnum, search)
            }
        }
    }
}
