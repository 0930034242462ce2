package app.conversation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.chat.repository.ChatSdk
import app.chat2.checkIMLogin
import app.compose.ColorPalette
import app.compose.PageLazyColumn
import app.compose.PageListState
import app.compose.loadImage
import app.compose.showIconImage
import app.compose.singleClick
import app.network.ApiResponse
import app.res.ids.IconIds
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.R
import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.activity.ChatPage
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import navigation.Navigator

/**
 * The user's IM conversations, newest first, paged from the chat service: the login gate when no
 * one is logged in, placeholder rows while the first page loads, an empty tip when there is none.
 * [title] keeps only the linkmen whose IM id starts with it (e.g. "K-A", the brokers);
 * [showHeader] adds the divider row above the list. A tap opens the chat unless [itemClick] is
 * given. The list reloads each time the screen is resumed.
 */
@Composable
fun ConversationList(
    modifier: Modifier = Modifier,
    showHeader: Boolean = true,
    title: String? = null,
    itemClick: (ConversationItem) -> Unit = ::openChat,
) {
    var loggedIn by remember { mutableStateOf(!UserPreference.isNoLogin()) }
    var loaded by remember { mutableStateOf(false) }
    val state = remember(title) {
        PageListState<ConversationItem>(
            isAutoLoadFirstPage = false,
            loadData = { page -> loadConversations(page, title) },
            loadFinish = { _, _ -> loaded = true },
        )
    }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(lifecycle, state) {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            loggedIn = !UserPreference.isNoLogin()
            if (loggedIn) state.refresh()
        }
    }
    Column(modifier.fillMaxSize()) {
        when {
            !loggedIn -> ConversationComposables.attentionContent(this)
            !loaded -> ConversationComposables.placeholderContent(this)
            state.items.isEmpty() -> ConversationComposables.emptyMessageContent(this)
            else -> PageLazyColumn(state, Modifier.fillMaxSize()) {
                if (showHeader) item(content = ConversationComposables.conversationItemContent)
                items(state.items.size, key = { state.items[it].linkmanId }) { index ->
                    val item = state.items[index]
                    Box(Modifier.singleClick { itemClick(item) }) { ConversationItemRow(item) }
                }
            }
        }
    }
}

/** One conversation: avatar, linkman name, time, the last message and the unread badge. */
@Composable
fun ConversationItemRow(item: ConversationItem) {
    Row(
        Modifier
            .fillMaxWidth()
            .height(72.dp)
            .background(ColorPalette.color90)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box {
            item.linkmanPhotoUrl.loadImage(
                Modifier.size(43.dp).clip(CircleShape),
                placeholder = painterResource(R.drawable.default_avatar_day),
                error = painterResource(R.drawable.default_avatar_day),
            )
            item.unreadCount?.let {
                Text(
                    it,
                    Modifier
                        .align(Alignment.TopEnd)
                        .defaultMinSize(minWidth = 16.dp)
                        .background(ColorPalette.badge, CircleShape)
                        .padding(horizontal = 4.dp),
                    color = ColorPalette.color90,
                    fontSize = 10.sp,
                )
            }
        }
        Column(Modifier.padding(start = 14.dp).weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    item.linkmanName, Modifier.weight(1f), color = ColorPalette.color1, fontSize = 15.sp,
                    maxLines = 1, overflow = TextOverflow.Ellipsis,
                )
                Text(item.time, color = ColorPalette.color30, fontSize = 11.sp)
            }
            Spacer(Modifier.height(6.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (item.showFailure) {
                    showIconImage(IconIds.resend, Modifier.padding(end = 4.dp).size(13.dp))
                }
                Text(item.content, color = ColorPalette.color68, fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

/** One page of conversations; the IM session is opened first when it is not yet. */
private suspend fun loadConversations(page: Int, prefix: String?): ApiResponse<PageListBean<ConversationItem>> {
    if (!ChatSdk.instance.isLoggedIn()) checkIMLogin()
    val res = ChatSdk.instance.queryConversationPage(page, 20, prefix)
    val data = res.dataOrNull()
    val pageCount = data?.let { (it.total + it.pageSize - 1) / it.pageSize.coerceAtLeast(1) } ?: 0
    return Response(
        res.status(), res.msg(),
        data?.let { PageListBean(page, pageCount, it.total, it.list.orEmpty().map(::ConversationItem).toMutableList()) },
    )
}

/** Opens the chat with the conversation's linkman, entered from the message list. */
private fun openChat(item: ConversationItem) {
    val raw = item.rawData
    Navigator.navigate(
        ChatPage::class,
        ChatArgs(
            item.linkmanId, raw?.linkmanName, raw?.linkmanPhotoUrl, raw?.linkmanPhone,
            StartEntranceType.MESSAGE_LIST.name, (raw?.getMessageBusinessType() ?: com.prisavex.im.type.BusinessType.OTHER).name,
        ),
    )
}
