/*
 * Builds a question-and-answer search page in Jetpack Compose, with a search bar on top and a
 * content area below whose body is picked by the view model's mode. Typing updates the view
 * model's keyword state, and a debounced flow turns those changes into suggest() calls. The
 * keyboard action and taps on rows call search() instead. The view model holds all the state read
 * here (keyword, selection, mode, the two lists and the paging state), and the composables below
 * only read it, forward taps or navigate through Router to the detail page.
 */
package ask.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.material.CircularProgressIndicator
import app.analytics.AskDetailEvent
import app.ask.AskListItemUIState
import app.ask.renderEssence
import app.compose.buildHighlightedString
import app.compose.showIconImage
import app.compose.singleClick
import app.ui.textfield.textFieldWithValueState
import com.prisavex.online.R
import ui.base.UiEvent
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.AskDetailPage
import app.compose.AppColors
import app.compose.LocalActivity
import androidx.compose.ui.platform.LocalInspectionMode
import app.compose.PageLazyColumn
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import navigation.Router

/**
 * 问答搜索页：顶部为搜索框与取消按钮，下方按 [SearchMode] 展示
 * 历史记录、联想建议、加载中、空结果或搜索结果。
 */
@OptIn(ExperimentalComposeUiApi::class, FlowPreview::class)
@Composable
fun AskSearchScreen(
    viewModel: AskSearchViewModel = if (LocalInspectionMode.current) {
        // In preview there is no ViewModel owner, so an instance is built by reflection. This
        // needs a public constructor taking a single UiEvent. remember keeps that one instance
        // across recompositions.
        remember { AskSearchViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent()) }
    } else {
        // Outside preview the instance comes from the nearest ViewModel owner, so it lives as long
        // as that owner rather than this composable.
        viewModel<AskSearchViewModel>()
    }
) {
    Column(modifier = Modifier.background(AppColors.background)) {
        // Search Bar
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives this row all the width left after the cancel text is measured. The
            // padding before the background sets the outer margin, and the padding after it sets
            // the inner space around the icon and field.
            Row(
                modifier = Modifier
                    .padding(start = 15.dp, top = 8.dp, bottom = 8.dp)
                    .weight(1f)
                    .background(AppColors.searchBackground, RoundedCornerShape(5.dp))
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                showIconImage(R.drawable.ic_search, Modifier.size(15.dp))
                val focusManager = LocalFocusManager.current
                val focusRequester = remember { FocusRequester() }
                val keyboardController = LocalSoftwareKeyboardController.current
                // onAny runs for whatever IME action the keyboard reports, not only Search. It
                // starts the search, then hides the keyboard and clears focus so the cursor leaves
                // the field.
                textFieldWithValueState(
                    state = viewModel.keyword,
                    modifier = Modifier.padding(start = 4.dp).fillMaxWidth().focusRequester(focusRequester),
                    placeholder = "搜索你想了解的房产知识",
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onAny = {
                        viewModel.search()
                        keyboardController?.hide()
                        focusManager.clearFocus()
                    }),
                    selection = viewModel.keywordSelection
                )
                // 非加载中时，关键词变化经 debounce 后加载联想建议
                LaunchedEffect(Unit) {
                    // snapshotFlow emits the current keyword first and then each new value, so one
                    // suggest() also runs about 300 ms after the page opens unless the mode is
                    // Loading then. The mode filter sits before distinctUntilChanged, so values
                    // dropped during loading are not counted when comparing. Debounce keeps only
                    // the last value of a burst: typing "a", "ab", "abc" within 300 ms gives one
                    // suggest() call, for "abc". The mode is read when each value arrives, not
                    // when suggest() runs.
                    snapshotFlow { viewModel.keyword.value }
                        .filter { viewModel.mode != SearchMode.Loading }
                        .distinctUntilChanged()
                        .debounce(300)
                        .collect { viewModel.suggest() }
                }
                // 稍作延迟后让输入框获取焦点
                LaunchedEffect(Unit) {
                    // Keyed on Unit, this effect runs once when the screen enters composition, so
                    // focus is requested on first showing only and not after later recompositions.
                    delay(300)
                    focusRequester.requestFocus()
                }
            }
            // When LocalActivity gives null, tapping cancel does nothing. Otherwise the tap
            // finishes the hosting activity and so closes the page.
            val activity = LocalActivity.current
            Text(
                text = "取消",
                modifier = Modifier.padding(horizontal = 15.dp).singleClick { activity?.finish() },
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
        }
        // Content
        Box(modifier = Modifier.padding(top = 8.dp).fillMaxSize()) {
            // Only the mode decides the content, and the search bar above stays in every mode. The
            // Loading spinner can call align because this when runs inside the Box's scope.
            when (viewModel.mode) {
                SearchMode.History -> HistoryList(viewModel)
                SearchMode.Suggest -> SuggestList(viewModel)
                SearchMode.Loading -> CircularProgressIndicator(Modifier.align(Alignment.Center))
                SearchMode.Empty -> EmptyState()
                SearchMode.Result -> ResultList(viewModel)
                else -> {}
            }
        }
    }
}

// ============================================================
// 历史记录
// ============================================================
@Composable
fun HistoryList(viewModel: AskSearchViewModel) {
    // With an empty list nothing is drawn, not even the clear button, so the content area stays
    // blank.
    if (viewModel.suggestions.value.isNotEmpty()) {
        Column {
            // Each entry becomes a tappable row that runs search() with that word. A divider
            // follows every row, the last one included.
            viewModel.suggestions.value.forEach { word ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .singleClick { viewModel.search(word) }
                        .padding(horizontal = 19.dp, vertical = 13.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    showIconImage(R.drawable.ic_history)
                    Text(
                        text = word,
                        modifier = Modifier.padding(start = 4.dp),
                        style = TextStyle(color = AppColors.textPrimary, fontSize = 13.sp)
                    )
                }
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 19.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(AppColors.divider)
                )
            }
            // The clear action sits below the rows and appears only when there are rows to clear.
            // The work itself is left to clearHistory().
            Text(
                text = "清空历史记录",
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .singleClick { viewModel.clearHistory() }
                    .padding(23.dp),
                color = AppColors.textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}

// ============================================================
// 搜索结果列表
// ============================================================
@Composable
fun ResultList(viewModel: AskSearchViewModel) {
    PageLazyColumn(viewModel.pageListState) {
        val list = viewModel.pageListState.items
        itemsIndexed(list) { index, bean ->
            if (index != 0) {
                // Dividers are drawn above every item but the first, so they fall only between
                // items: three results give two dividers.
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = 19.dp)
                        .fillMaxWidth()
                        .height(0.5.dp)
                        .background(AppColors.divider)
                )
            }
            // Each item's UI state is rebuilt from the bean and the keyword field's value at
            // composition time, which is what the highlighting follows. A tap passes the whole
            // bean to the detail page.
            renderEssence(
                AskListItemUIState.fromAskBeanWithKeyword(bean, viewModel.keyword.value),
                Modifier
                    .fillMaxWidth()
                    .singleClick { Router.navigate(AskDetailPage::class, AskDetailArgs(bean)) }
                    .padding(19.dp)
            )
        }
    }
}

// ============================================================
// 建议列表
// ============================================================
@Composable
fun SuggestList(viewModel: AskSearchViewModel) {
    Column {
        // Each title is shown on one line with the current keyword highlighted, and is cut with an
        // ellipsis when too long.
        viewModel.historyList.value.forEach { ask ->
            Text(
                text = ask.title.buildHighlightedString(viewModel.keyword.value),
                modifier = Modifier
                    .fillMaxWidth()
                    .singleClick {
                        // Unlike result rows, only the id is passed to the detail page. The
                        // analytics event is created after navigation starts, with the source
                        // label 搜索页.
                        Router.navigate(AskDetailPage::class, AskDetailArgs(id = ask.id))
                        AskDetailEvent("搜索页")
                    }
                    .padding(horizontal = 19.dp, vertical = 13.dp),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(color = AppColors.textPrimary, fontSize = 13.sp)
            )
            // A divider follows every row, the last one included.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = 19.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(AppColors.divider)
            )
        }
    }
}

// ============================================================
// 空状态
// ============================================================
@Composable
fun BoxScope.EmptyState() {
    // Declared on BoxScope so it can be centred in the content Box. It can only be called from
    // inside a Box.
    Text(
        text = "无匹配结果，换个搜索词试试吧～",
        modifier = Modifier.align(Alignment.Center),
        color = AppColors.textHint,
        fontSize = 13.sp
    )
}
