/*
 * Renders the question-detail screen: a header with the title, tags, body and author line from
 * AskDetailUIState, then a paged, pull-to-refresh list of answers, and optionally a bottom bar
 * that opens the answer-adding page. showAskDetail is the entry point. It takes header text from
 * its uiState argument and takes load state, paging state and page status from AskDetailViewModel.
 * Each answer row sends user actions through Router or the view model. While uiState.isPlaceholder
 * is true, header elements are drawn with the placeholder modifier.
 */
package ask

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import ui.base.UiEvent
import com.google.accompanist.flowlayout.FlowRow
import com.google.accompanist.flowlayout.MainAxisAlignment
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.AskAddArgs
import com.prisavex.online.data.activity.AskAddPage
import com.prisavex.online.data.activity.TalvoVikArgs
import com.prisavex.online.data.activity.TalvoVikPage
import app.chat.startBrokerChat
import app.compose.ButtonShape
import app.compose.ColorPalette
import app.compose.HandleContent
import androidx.compose.ui.platform.LocalInspectionMode
import app.compose.PageContent
import app.compose.PageLazyColumn
import app.compose.RefreshLayout
import app.compose.StateContentByState
import app.compose.TagShape
import app.compose.TitleBar
import app.compose.placeholder
import app.compose.showIconImage
import app.res.Icons
import app.res.Images
import navigation.Router

/**
 * Emits several sibling composables with no wrapping layout, so how they are arranged is decided
 * by the parent that calls it.
 */
@Composable
fun showQuestionHeader(uiState: AskDetailUIState) {
    // 标题

    // 精华标记通过 inlineContent 放在标题前
    val essenceInlineContent = remember {
        // The map is remembered with no key, so it is built once and kept across recompositions.
        // Its "essence" key must match the id passed to appendInlineContent below, or the label is
        // not drawn. The 20×19 sp slot is centred vertically on the text line.
        mapOf(
            "essence" to InlineTextContent(
                placeholder = Placeholder(
                    width = 20.sp,
                    height = 19.sp,
                    placeholderVerticalAlign = PlaceholderVerticalAlign.Center,
                ),
                children = { ScreenComposables.labelContent("精") }
            )
        )
    }

    val annotatedString = buildAnnotatedString {
        // With isEssence true and title "X", the text becomes [label] + " " + "X". With isEssence
        // false, the inline map entry is simply never referenced.
        if (uiState.isEssence) {
            appendInlineContent("essence")
            append(" ")
        }
        append(uiState.title)
    }

    Text(
        text = annotatedString,
        modifier = Modifier
            .padding(start = 19.dp, top = 15.dp, end = 19.dp)
            .placeholder(uiState.isPlaceholder),
        color = ColorPalette.textTitle,
        fontSize = 19.sp,
        fontWeight = FontWeight.Medium,
        inlineContent = essenceInlineContent
    )
    // 标签区域
    FlowRow(
        modifier = Modifier
            .padding(start = 19.dp, top = 4.dp, end = 19.dp)
            .placeholder(uiState.isPlaceholder),
        mainAxisAlignment = MainAxisAlignment.SpaceBetween,
        mainAxisSpacing = 4.dp,
        crossAxisSpacing = 4.dp,
    ) {

        // Each tag becomes one bordered chip. FlowRow wraps chips onto new lines, keeps at least
        // 4dp between them on both axes, and uses SpaceBetween to spread each line's chips across
        // the width.
        uiState.tags.forEach { tag ->
            Text(
                text = tag,
                modifier = Modifier
                    .border(0.5.dp, ColorPalette.tagBorder, TagShape)
                    .padding(horizontal = 4.dp, vertical = 3.dp),
                color = ColorPalette.textTag,
                fontSize = 11.sp,
            )
        }
    }

    // 描述内容
    Text(
        text = uiState.content,
        modifier = Modifier
            .padding(horizontal = 19.dp, vertical = 12.dp)
            .placeholder(uiState.isPlaceholder),
        color = ColorPalette.textContent,
        fontSize = 14.sp,
        lineHeight = 21.sp,
    )

    // 作者和发布时间
    Box(
        modifier = Modifier
            .padding(start = 19.dp, top = 3.dp, end = 19.dp, bottom = 19.dp)
            .fillMaxWidth(),
    ) {
        // Author and publish time share one Box, pinned to its start and end edges, so both sit on
        // the same row.
        Text(
            text = "作者：${uiState.author}",
            modifier = Modifier
                .align(Alignment.CenterStart)
                .placeholder(uiState.isPlaceholder),
            fontSize = 11.sp,
            color = ColorPalette.textHint,
        )
        Text(
            text = "发布：${uiState.publishTime}",
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .placeholder(uiState.isPlaceholder),
            fontSize = 11.sp,
            color = ColorPalette.textHint,
        )
    }
}

/**
 * Shows the empty-answer image with a hint centred in the available space. The column fills its
 * parent and also scrolls vertically.
 */
@Composable
fun showEmptyHint() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        showIconImage(Images.emptyAnswer)
        Text(
            text = "咦～还没人回复。快抢首答！",
            modifier = Modifier.padding(top = 16.dp),
            color = ColorPalette.textHint,
            fontSize = 14.sp,
        )
    }

}

/**
 * The weighted refresh area takes whatever height the title bar and the optional add-answer bar
 * leave, which keeps the bar at the bottom. Pull-to-refresh only calls pageListState.refresh();
 * the header still comes from the uiState argument, not from the view model.
 */
@Composable
fun showAskDetail(
    uiState: AskDetailUIState,
    showAddAnswerBar: Boolean,
    // 预览模式下直接创建，否则从 ViewModelStoreOwner 获取
    viewModel: AskDetailViewModel = if (LocalInspectionMode.current) {
        remember {
            // Previews build the view model by reflection, so AskDetailViewModel needs a public
            // constructor taking exactly one UiEvent. Otherwise getConstructor throws at preview
            // time. remember keeps one instance across recompositions.
            AskDetailViewModel::class.java.getConstructor(UiEvent::class.java).newInstance(UiEvent())
        }
    } else {
        // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the same
        // view model survives recomposition.
        viewModel()
    }
) {
    Column(
        modifier = Modifier
            .background(ColorPalette.white)
    ) {
        // 顶部栏
        TitleBar("问答详情")

        // 内容区域
        RefreshLayout(
            onRefresh = { viewModel.pageListState.refresh() },
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
        ) {
            // Everything below is passed to StateContentByState along with the current
            // viewModel.loadState.value, which chooses what to draw for that load state.
            StateContentByState(viewModel.loadState.value) {
                // 主体内容 LazyColumn
                PageLazyColumn(
                    viewModel.pageListState,
                    Modifier.fillMaxSize()
                ) {
                    // 问题信息部分
                    item {
                        // The header, divider and count are three separate lazy items that come
                        // before any answers.
                        showQuestionHeader(uiState = uiState)
                    }

                    // 分隔线
                    item {
                        Divider(thickness = 9.dp)
                    }

                    // 回答数统计
                    item {
                        // The count comes from uiState.count, not from the number of loaded items.
                        // For example, count 3 renders "共3个回答".
                        Text(
                            text = "共${uiState.count}个回答",
                            modifier = Modifier
                                .padding(19.dp)
                                .placeholder(uiState.isPlaceholder),
                            color = ColorPalette.textContent,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    // 回答列表部分
                    if (viewModel.statusPageHandle.pageState == PageContent.EmptyContent) {
                        // Loaded answers are listed only when statusPageHandle.pageState equals
                        // PageContent.EmptyContent. Any other state puts HandleContent in a single
                        // item instead.
                        val data = viewModel.pageListState.items

                        // The index check adds a 15dp spacer before every answer except the first.
                        // With three answers, that gives two gaps and none above the first.
                        itemsIndexed(data) { index, answerItem ->
                            val divide = index != 0

                            // 回答项
                            if (divide) {
                                Spacer(modifier = Modifier.height(15.dp))
                            }

                            // The three lambdas are passed by position, so their order must match
                            // MessageItem's parameter order. Swapping them would wire the chat,
                            // call and add actions to the wrong controls.
                            MessageItem(
                                MessageUiState.from(answerItem),
                                {
                                    // Opens a chat with the answer's broker, tagged with the QA
                                    // entrance and QA_WIKI business type. Answers without a broker
                                    // do nothing here.
                                    val broker = answerItem.broker
                                    if (broker != null) {
                                        Router.startBrokerChat(
                                            broker,
                                            StartEntranceType.QA,
                                            BusinessType.QA_WIKI
                                        )
                                    }
                                },
                                {
                                    val broker = answerItem.broker
                                    if (broker != null) {
                                        // The view-model call runs only when the answer has a
                                        // broker; otherwise the tap is ignored.
                                        viewModel.call(broker)
                                    }
                                },
                                {
                                    val broker = answerItem.broker
                                    // Unlike the other two actions, this one navigates even when
                                    // broker is null, passing a null id to AskAddArgs.
                                    Router.navigate(
                                        AskAddPage::class,
                                        AskAddArgs("问答页", broker?.id)
                                    )
                                },
                                Modifier.padding(horizontal = 19.dp)
                            )
                        }
                    } else {
                        // 空结果提示
                        item {
                            // A fixed 300dp height gives the status content a visible area even
                            // though it sits inside a lazy list.
                            HandleContent(
                                viewModel.statusPageHandle,
                                Modifier
                                    .fillMaxWidth()
                                    .height(300.dp)
                            )
                        }
                    }
                }
            }
        }

        // 底部添加回答按钮
        if (showAddAnswerBar) {
            // The add-answer bar is shown only when the caller sets showAddAnswerBar. When hidden,
            // the refresh area takes over its height.
            addAnswerButton(viewModel = viewModel)
        }
    }

}



// 添加回答
@Composable
private fun addAnswerButton(viewModel: AskDetailViewModel) {
    // Modifier order matters: padding comes first, so the outer margin is neither coloured nor
    // clickable. Only the 46dp rounded button area responds to taps. indication = null means taps
    // show no ripple.
    Row(
        modifier = Modifier
            .padding(horizontal = 19.dp, vertical = 8.dp)
            .fillMaxWidth()
            .height(46.dp)
            .background(ColorPalette.primary, ButtonShape)
            .composed {
                // composed gives each use of this modifier its own remembered state, so lastClick
                // belongs to this button instance. Starting at 0L means the first tap always
                // passes the check.
                var lastClick by remember { mutableStateOf(0L) }
                clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = true,
                    onClickLabel = null,
                    role = null
                ) {
                    val currentTime = System.currentTimeMillis()
                    // The time is updated only when navigation happens, so ignored taps do not
                    // extend the window. For example, a tap at t=1000 navigates, a tap at 1300 is
                    // ignored (300 ≤ 500), and a tap at 1501 navigates again (501 > 500).
                    if (currentTime - lastClick > 500) { // 防抖：500ms 内重复点击则忽略
                        // Passes the view model's current ask to the answer page, read at tap time
                        // rather than at composition.
                        Router.navigate(TalvoVikPage::class, TalvoVikArgs(viewModel.ask))
                        lastClick = currentTime
                    }
                }
            },
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        showIconImage(Icons.addAnswer)
        Text(
            text = "添加回答",
            modifier = Modifier.padding(start = 4.dp),
            color = ColorPalette.white,
            fontSize = 15.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
