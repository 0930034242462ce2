/*
 * Holds the state for a question detail screen: the question, its load status and a paged list of
 * answers. loadDetail can show a preview question at once, then fetches the full question and
 * offers a retry if no question comes back. The answer pager waits until ask has a positive id, so
 * answer pages depend on loadDetail or a preview having set the question. call wraps a broker
 * phone call in the shared loading counters.
 */
package ask

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskDetailAnswerBean
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.broker.PhoneTypeEnum
import com.prisavex.online.data.bean.broker.call
import app.compose.PageContent
import app.compose.PageListHolder
import app.compose.PageListState
import ask.EmptyStateComposables
import app.network.ApiResponse
import app.util.resolve
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import repository.AskRepo
import ui.base.BaseViewModel
import ui.base.UiEvent
import kotlin.coroutines.EmptyCoroutineContext

class AskDetailViewModel(uiEvent: UiEvent) : BaseViewModel(uiEvent) {
    private val repository: AskRepo by lazy { resolve(AskRepo::class) }


    /**
     * The question starts as AskBean.placeholder. It is held in Compose state, so UI that reads
     * ask recomposes whenever loadDetail replaces it.
     */
    private val askState = mutableStateOf<AskBean>(AskBean.placeholder)
    var ask
        get() = askState.value
        set(value) {
            askState.value = value
        }

    val loadState = mutableStateOf<PageContent>(PageContent.EmptyContent)

    /**
     * showLoading is incremented inside the coroutine, and hideLoading in the completion handler.
     * The handler runs whether the call finishes normally, throws or is cancelled. The call is
     * tagged with the current question id as text.
     */
    fun call(brokerBean: BrokerBean) {
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            uiEvent.showLoading.increment()
            brokerBean.call(PhoneTypeEnum.ASK, ask.id.toString())
        }.invokeOnCompletion {
            uiEvent.hideLoading.increment()
        }
    }

    /**
     * The pager hands each requested page number to loadAskList and shows
     * AskDetailAnswerBean.Placeholder until real data arrives.
     */
    val pageListState = PageListState(
        loadData = {
            loadAskList(it)
        },
        placeholderData = AskDetailAnswerBean.Placeholder
    )

    /**
     * The retry refreshes the answer list in viewModelScope. The default content is the shared
     * empty-state composable.
     */
    val statusPageHandle = PageListHolder(pageListState) { state ->
        setRetryAction { viewModelScope.launch { state.refresh() } }
        setDefaultContent { Box { EmptyStateComposables.emptyContent(this) } }
    }

    private suspend fun loadAskList(page: Int): ApiResponse<PageListBean<AskDetailAnswerBean>> {
        // Wait until the question itself is known
        while (ask.id <= 0)
            // The loop polls every 100 ms. If the id never becomes positive, for example because
            // the detail fetch fails and there is no preview, the loader keeps waiting until its
            // coroutine is cancelled.
            delay(100)

        return repository.queryAskDetailAnswerPage(ask.id, page)
    }

    /**
     * A preview question is shown right away, and the fetched question overwrites it later. A
     * retry calls loadDetail without a preview, so whatever ask already holds stays visible.
     */
    fun loadDetail(id: Long, previewAsk: AskBean? = null) {
        if (previewAsk != null) {
            ask = previewAsk
        }
        viewModelScope.launch(EmptyCoroutineContext, CoroutineStart.DEFAULT) {
            val detail = repository.queryAskQuestionDetail(id) .dataOrNull()
            // Success needs both a response and a non-null askQuestion. loadState then goes back
            // to EmptyContent, which is also its starting value.
            detail?.askQuestion?.let {
                ask = it
                loadState.value = PageContent.EmptyContent
            } ?: run {
                // The retry first switches to DefaultContent so the retry prompt disappears while
                // the new request runs.
                loadState.value = PageContent.RetryContent {
                    loadState.value = PageContent.DefaultContent()
                    loadDetail(id)
                }
            }
        }.invokeOnCompletion {}
    }
}
