/*
 * Holds the tab titles, the selected tab content and the pager state for a two-tab page, and
 * forwards each page-numbered load to the repository.
 */
package app.ask.mine

import androidx.compose.runtime.mutableStateOf
import app.compose.PageContent
import app.util.resolve
import repository.AskRepo
import ui.base.BaseViewModel
import ui.base.UiEvent
import com.google.accompanist.pager.PagerState

class AskViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {

    /**
     * Resolved on first access, so building the view model does not look up the repository.
     */
    private val repository: AskRepo by lazy {
        resolve()
    }

    val tabs = listOf("提问", "回答")

    val tabState = mutableStateOf<PageContent>(PageContent.EmptyContent)

    val pagingState = PagerState()

    suspend fun loadAsks(page: Int) = repository.queryUserAskQuestionPage(page)

    suspend fun loadAnswers(page: Int) = repository.queryUserAskAnswerPage(page)
}
