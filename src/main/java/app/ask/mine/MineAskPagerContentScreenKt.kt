/*
 * Two composables show the user's own answers and questions as paged lists that can be pulled to
 * refresh. Each screen remembers a PageListState whose loader passes a page number to the view
 * model, and wraps it in a PageListHolder that supplies the retry action and the state handling.
 * Items are drawn with grey gaps between them. Tapping an item opens the question detail page when
 * its status allows it, shows a toast for rejected or deleted items, and does nothing for any
 * other status.
 */
package app.ask.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.AskDetailPage
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskDetailBean
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.PageLazyColumn
import app.compose.PageListHolder
import app.compose.PageListState
import app.compose.PullRefreshLayout
import app.compose.singleClick
import androidx.lifecycle.viewmodel.compose.viewModel
import app.util.showAppToast
import app.ask.mine.AskViewModel
import app.ask.mine.AnswerUIState
import app.ask.mine.QuestionUiState
import app.ask.mine.AuditDetail
import app.ask.mine.AuditSummary
import navigation.Navigator
import kotlinx.coroutines.launch

@Composable
fun AnswerScreen(viewModel: AskViewModel = viewModel()) {
    val scope = rememberCoroutineScope()
    // remember keeps one list state across recompositions, so loaded pages survive; without it
    // every recomposition would build a new, empty list and load again.
    val listState = remember {
        PageListState<AskDetailBean>(
            loadData = { page -> viewModel.loadAnswers(page) },
            placeholderData = AskDetailBean.Placeholder
        )
    }
    val stateHolder = PageListHolder(listState) {
        // Retry runs refresh in the screen's coroutine scope, which is cancelled when the screen
        // leaves composition.
        setRetryAction { scope.launch { it.refresh() } }
        setDefaultContent { }
    }
    PullRefreshLayout(onRefresh = { listState.refresh() }, modifier = Modifier.fillMaxSize()) {
        HandleStateContent(stateHolder) {
            PageLazyColumn(listState, Modifier) {
                itemsIndexed(listState.items) { index, item ->
                    // Gap between consecutive items
                    if (index != 0) {
                        // The gap goes above every item except the first, so a list of three items
                        // gets two gaps and no top gap.
                        Spacer(modifier = Modifier.fillMaxWidth().height(8.dp).background(ColorPalette.color29))
                    }
                    // Each answer bean is mapped to its UI state as the item is composed.
                    AuditDetail(
                        AnswerUIState.toUiState(item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClick(interval = 500) {
                                // The status is read through the nullable askAnswer, so a missing
                                // answer or an unlisted status matches no branch and the tap is
                                // ignored. On ENABLED the page opens the answer's question with
                                // the answer button hidden.
                                when (item.askAnswer?.status) {
                                    "ENABLED" -> Navigator.navigate(
                                        AskDetailPage::class,
                                        AskDetailArgs(item.askQuestion, isShowAnswerBtn = false)
                                    )
                                    "DISABLED" -> showAppToast("该回答未通过")
                                    "DELETED" -> showAppToast("该回答已删除")
                                }
                            }
                            .padding(19.dp)
                    )
                }
            }
        }
    }
}

@Composable
fun QuestionScreen(viewModel: AskViewModel = viewModel()) {
    val scope = rememberCoroutineScope()
    // This list is built the same way as the answers list but loads questions and uses the
    // question placeholder.
    val listState = remember {
        PageListState<AskBean>(
            loadData = { page -> viewModel.loadAsks(page) },
            placeholderData = AskBean.placeholder
        )
    }

    val stateHolder = PageListHolder(listState) {
        setRetryAction { scope.launch { it.refresh() } }
        setDefaultContent { }
    }
    PullRefreshLayout(onRefresh = { listState.refresh() }, modifier = Modifier.fillMaxSize()) {
        HandleStateContent(stateHolder) {
            PageLazyColumn(listState, Modifier) {
                itemsIndexed(listState.items) { index, item ->
                    // Gap between consecutive items
                    if (index != 0) {
                        Spacer(modifier = Modifier.fillMaxWidth().height(8.dp).background(ColorPalette.color29))
                    }
                    AuditSummary(
                        QuestionUiState.createFromModel(item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .singleClick(interval = 500) {
                                // Unlike answers, a question still in UN_AUDIT also opens the
                                // detail page, and the question item itself is passed as the
                                // argument.
                                when (item.status) {
                                    "ENABLED", "UN_AUDIT" -> Navigator.navigate(
                                        AskDetailPage::class,
                                        AskDetailArgs(item, isShowAnswerBtn = false)
                                    )
                                    "DISABLED" -> showAppToast("该问题未通过")
                                    "DELETED" -> showAppToast("该问题已删除")
                                }
                            }
                            .padding(19.dp)
                    )
                }
            }
        }
    }
}
