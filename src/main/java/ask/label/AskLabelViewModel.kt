/*
 * Loads one label's questions page by page through AskRepo and shows them through PageListState
 * and PageListHolder. labelId and gardenId are plain fields read at each load, so they must be set
 * before the first load or refresh.
 */
package ask.label

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import app.compose.PageContent
import app.compose.PageListHolder
import app.compose.PageListState
import app.network.ApiResponse
import app.util.resolve
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.ask.AskBean
import kotlinx.coroutines.launch
import repository.AskRepo
import ui.base.BaseViewModel
import ui.base.UiEvent

class AskLabelViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    var labelId: Long = 0L
    var gardenId: Long = 0
    val labelState = mutableStateOf<PageContent>(PageContent.EmptyContent)

    private val apiService by lazy { resolve(AskRepo::class, null) }

    // Ids that are not positive are left out of the query
    suspend fun fetchAskPage(page: Int, labelId: Long): ApiResponse<PageListBean<AskBean>> =
        apiService.queryAskPage(
            page,
            associateHouse = if (labelId > 0) labelId else null,
            category = if (gardenId > 0) gardenId else null
        )

    /**
     * loadData receives the page number and reads labelId at that moment, so a changed labelId
     * takes effect on the next refresh.
     */
    val pageListState = PageListState(
        loadData = {
            fetchAskPage(it, labelId)
        },
        placeholderData = AskBean.placeholder
    )

    val pager = PageListHolder(pageListState) { state ->
        setRetryAction {
            // Launching in viewModelScope ties the retried refresh to this ViewModel, so the
            // refresh is cancelled when the ViewModel is cleared.
            viewModelScope.launch {
                state.refresh()
            }
        }
        setDefaultContent(EmptyPageHolder.instance.emptyPageContent)
    }
}
