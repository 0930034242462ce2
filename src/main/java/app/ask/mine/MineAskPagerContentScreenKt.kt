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
import app.compose.applyClickDebounce
import app.compose.mavericksViewModel
import app.util.showToastNow
import app.ask.mine.AskViewModel
import app.ask.mine.AnswerUIState
import app.ask.mine.QuestionUIState
import app.ask.mine.AuditDetail
import app.ask.mine.AuditSummary
import navigation.Navigator
import kotlinx.coroutines.launch

@Composable
fun AnswerScreen(viewModel: AskViewModel = mavericksViewModel()) {
    val scope = rememberCoroutineScope()
    // remember keeps the paging state and loaded pages across recompositions. The fetcher keeps
    // the viewModel it captured in the first composition.
    val listState = remember {
        PageListState<AskDetailBean>(
            requestFetcher = { page -> viewModel.loadAnswers(page) },
            placeholder = AskDetailBean.placeholder
        )
    }
    val stateHolder = PageListHolder(listState) {
        // Retry runs in this composition's coroutine scope, so a pending refresh is cancelled once
        // the screen leaves composition.
        setRetryAction { scope.launch { it.refresh() } }
        setDefaultContent { }
    }
    PullRefreshLayout(onRefresh = { listState.refresh() }, modifier = Modifier.fillMaxSize()) {
        HandleStateContent(stateHolder) {
            PageLazyColumn(listState, Modifier) {
                itemsIndexed(listState.items) { index, item ->
                    // Gap between consecutive items
                    if (index != 0) {
                        // Drawn before every item but the first, so the list has no gap at the
                        // top.
                        Spacer(modifier = Modifier.fillMaxWidth().height(8.dp).background(ColorPalette.color29))
                    }
                    AuditDetail(
                        item = AnswerUIState.of(item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .applyClickDebounce(interval = 500) {
                                // Only ENABLED answers open a detail page, and it is the parent
                                // question's page (item.askQuestion), not the answer's. Any other
                                // status, including null when askAnswer is absent, ignores the
                                // tap.
                                when (item.askAnswer?.status) {
                                    "ENABLED" -> Navigator.start(
                                        AskDetailPage::class,
                                        params = AskDetailArgs(item.askQuestion, scrollToAnswer = false)
                                    )
                                    "DISABLED" -> showToastNow(msg = "该回答未通过")
                                    "DELETED" -> showToastNow(msg = "该回答已删除")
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
fun QuestionScreen(viewModel: AskViewModel = mavericksViewModel()) {
    val scope = rememberCoroutineScope()
    // remember keeps the paging state and loaded pages across recompositions. The fetcher keeps
    // the viewModel it captured in the first composition.
    val listState = remember {
        PageListState<AskBean>(
            requestFetcher = { page -> viewModel.loadAsks(page) },
            placeholder = AskBean.placeholder
        )
    }

    val stateHolder = PageListHolder(listState) {
        // Retry runs in this composition's coroutine scope, so a pending refresh is cancelled once
        // the screen leaves composition.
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
                        item = QuestionUIState.of(item),
                        modifier = Modifier
                            .fillMaxWidth()
                            .applyClickDebounce(interval = 500) {
                                // Questions still awaiting audit (UN_AUDIT) open the detail page
                                // just like enabled ones. An unrecognised or null status ignores
                                // the tap.
                                when (item.status) {
                                    "ENABLED", "UN_AUDIT" -> Navigator.start(
                                        AskDetailPage::class,
                                        params = AskDetailArgs(item, scrollToAnswer = false)
                                    )
                                    "DISABLED" -> showToastNow(msg = "该问题未通过")
                                    "DELETED" -> showToastNow(msg = "该问题已删除")
                                }
                            }
                            .padding(19.dp)
                    )
                }
            }
        }
    }
}
