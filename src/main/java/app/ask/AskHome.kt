package app.ask

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.analytics.AskDetailEvent
import app.compose.ColorPalette
import app.compose.HandleStateContent
import app.compose.PageLazyColumn
import app.compose.PageListHolder
import app.compose.PageListState
import app.compose.PullRefreshLayout
import app.compose.Renderer
import app.compose.TabRowWithContent
import app.compose.TitleBar
import app.compose.lerpTo
import app.compose.loadImage
import app.compose.placeholder
import app.compose.showIconImage
import app.compose.singleClick
import app.compose.tagShape
import app.network.ApiResponse
import app.res.Icons
import com.google.accompanist.flowlayout.FlowRow
import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.activity.AskAddArgs
import com.prisavex.online.data.activity.AskAddPage
import com.prisavex.online.data.activity.AskDetailArgs
import com.prisavex.online.data.activity.AskDetailPage
import com.prisavex.online.data.activity.AskLabelArgs
import com.prisavex.online.data.activity.AskLabelPage
import com.prisavex.online.data.bean.ask.AskBean
import com.prisavex.online.data.bean.ask.AskTypeBean
import navigation.Navigator

/**
 * One tab of the Q&A home: a paged list of questions loaded by [loadPage]; [onPageResult] sees
 * every loaded page. [pager] is the status page (retry, empty) over the list, [loadState] the same.
 */
abstract class AskSubPager(private val viewModel: AskHomeViewModel) : Renderer {

    abstract suspend fun loadPage(page: Int): ApiResponse<PageListBean<AskBean>>

    open fun onPageResult(response: ApiResponse<PageListBean<AskBean>>, state: PageListState<AskBean>) {}

    val pageListState: PageListState<AskBean> = PageListState(
        loadData = { loadPage(it) },
        loadFinish = { response, state -> onPageResult(response, state) },
        placeholderData = AskBean.placeholder,
    )

    val pager = PageListHolder(pageListState) { state ->
        setRetryAction { viewModel.launch { state.refresh() } }
        setDefaultContent(EmptyComposables.emptyLambda)
    }

    val loadState: PageListHolder get() = pager
}

/** The hot questions tab: the unpaged hot list as one page. */
private class AskHotPage(val viewModel: AskHomeViewModel) : AskSubPager(viewModel) {

    override suspend fun loadPage(page: Int): ApiResponse<PageListBean<AskBean>> = viewModel.loadHotList()

    @Composable
    override fun render() {
        PullRefreshLayout(onRefresh = { pageListState.refresh() }, modifier = Modifier.fillMaxSize()) {
            HandleStateContent(pager) {
                PageLazyColumn(pageListState, Modifier.fillMaxSize()) {
                    items(pageListState.items) { ask ->
                        Spacer(Modifier.fillMaxWidth().height(8.dp).background(ColorPalette.color29))
                        renderEssence(
                            uiState = AskListItemUIState.fromAskBean(ask),
                            modifier = Modifier
                                .fillMaxWidth()
                                .singleClick {
                                    Navigator.navigate(AskDetailPage::class, AskDetailArgs(ask))
                                    AskDetailEvent("热门")
                                }
                                .padding(19.dp)
                        )
                    }
                }
            }
        }
    }
}

/** The Q&A home with its own view model. */
@Composable
fun showAskHome() {
    AskHomeRoute(viewModel())
}

/**
 * The Q&A home: title bar with the search icon, then one tab per entry of the view model's type
 * list (hot, newest, then the categories) over its page.
 */
@Composable
fun AskHomeRoute(viewModel: AskHomeViewModel, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxSize().background(ColorPalette.color90)) {
        TitleBar("问答", showBottomLine = false) {
            Row(Modifier.height(44.dp).padding(end = 8.dp)) { titleLambda() }
        }
        TabRowWithContent(
            tabData = viewModel.typeList.toList(),
            pagerState = viewModel.pagingState,
            modifier = Modifier.fillMaxSize(),
            tabs = itemLambda,
            renderer = { index, type ->
                when (index) {
                    0 -> AskHotPage(viewModel)
                    1 -> AskScreen(viewModel)
                    else -> AskTypePage(type, viewModel)
                }
            },
        )
    }
}

/** The tab label of a question type; [offsetState] is 1 on the selected tab, 0 away from it. */
@Composable
fun showAskTypeLabel(item: AskTypeBean, offsetState: State<Float>) {
    val fraction = offsetState.value
    Text(
        text = item.name.orEmpty(),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
        color = ColorPalette.textSecondary.lerpTo(ColorPalette.textPrimary, fraction),
        fontSize = 15.sp,
        fontWeight = if (fraction > 0.5f) FontWeight.Medium else FontWeight.Normal,
    )
}

/**
 * One question row: title (after the "精" badge when essence, "置顶" when pinned), the latest
 * answer, up to three pictures and the answer count. Shimmers while it is the placeholder.
 */
@Composable
fun renderEssence(uiState: AskListItemUIState, modifier: Modifier = Modifier) {
    val loading = uiState.isPlaceholder()
    Column(modifier) {
        val inline = mapOf(
            "essence" to InlineTextContent(Placeholder(20.sp, 17.sp, PlaceholderVerticalAlign.Center)) {
                AskComposables.composableWrapper("精")
            }
        )
        Text(
            text = buildAnnotatedString {
                if (uiState.isTop) append("置顶 ")
                if (uiState.isEssence) {
                    appendInlineContent("essence")
                    append(" ")
                }
                append(uiState.title)
            },
            modifier = Modifier.placeholder(loading),
            inlineContent = inline,
            color = ColorPalette.textTitle,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
        if (uiState.content.isNotEmpty()) {
            Text(
                text = uiState.content,
                modifier = Modifier.padding(top = 8.dp).placeholder(loading),
                color = ColorPalette.textContent,
                fontSize = 14.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
        if (uiState.urls.isNotEmpty() && !loading) {
            Row(Modifier.padding(top = 8.dp), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                uiState.urls.take(3).forEach { url ->
                    loadImage(url, Modifier.size(20.dp).background(ColorPalette.color88, CircleShape))
                }
            }
        }
        Text(
            text = "${uiState.count}个回答",
            modifier = Modifier.padding(top = 8.dp).placeholder(loading),
            color = ColorPalette.textHint,
            fontSize = 12.sp,
        )
    }
}

/**
 * The head card of a first-level question type: its name, description and second-level types;
 * [onClick] gets the index of the tapped second-level type.
 */
@Composable
fun replyCard(uiState: AskTypeUIState, modifier: Modifier = Modifier, onClick: (Int) -> Unit) {
    Column(modifier.fillMaxWidth()) {
        Text(uiState.name, color = ColorPalette.textTitle, fontSize = 17.sp, fontWeight = FontWeight.Medium)
        if (uiState.des.isNotEmpty()) {
            Text(uiState.des, Modifier.padding(top = 6.dp), color = ColorPalette.textSecondary, fontSize = 12.sp, lineHeight = 19.sp)
        }
        FlowRow(Modifier.padding(top = 12.dp), mainAxisSpacing = 8.dp, crossAxisSpacing = 8.dp) {
            uiState.subTypes.forEachIndexed { index, name ->
                Text(
                    text = name,
                    modifier = Modifier
                        .border(0.5.dp, ColorPalette.tagBorder, tagShape)
                        .singleClick { onClick(index) }
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    color = ColorPalette.textTag,
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/** The hot labels block of the Q&A home; a label opens the questions under it. */
@Composable
fun hotLabels(uiState: AskHomeViewModel, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth()) {
        Text("热门标签", color = ColorPalette.textTitle, fontSize = 17.sp, fontWeight = FontWeight.Medium)
        FlowRow(Modifier.padding(top = 12.dp), mainAxisSpacing = 8.dp, crossAxisSpacing = 8.dp) {
            uiState.labelList.forEach { label ->
                Text(
                    text = label.labelName.orEmpty(),
                    modifier = Modifier
                        .background(ColorPalette.tagBackground, tagShape)
                        .singleClick { Navigator.navigate(AskLabelPage::class, AskLabelArgs(labelBean = label)) }
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    color = ColorPalette.tagText,
                    fontSize = 13.sp,
                )
            }
        }
    }
}

/** The floating ask button of the question lists; opens the ask page. */
@Composable
fun AskPage(modifier: Modifier = Modifier) {
    Box(
        modifier
            .size(56.dp)
            .background(ColorPalette.primary, CircleShape)
            .singleClick { Navigator.navigate(AskAddPage::class, AskAddArgs("问答页")) },
        contentAlignment = Alignment.Center,
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            showIconImage(Icons.ask, Modifier.size(16.dp))
            Text("提问", color = ColorPalette.white, fontSize = 11.sp)
        }
    }
}
