/*
 * Renders one conversation as a reverse-laid-out paged list in which index 0 holds the newest
 * message, shown at the bottom. The rows and two effects share pageListState.items: the effects
 * insert messages received from ChatSdk or sent via vm.messageChannel at index 0, and row
 * callbacks read and remove entries from the same list.
 */
package chat

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.chat.repository.ChatSdk
import app.chat2.VISIBLE_STATUSES
import app.compose.ColorPalette
import app.compose.PageLazyColumn
import app.compose.itemKey
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter

@Composable
internal fun MessageLayout(vm: ChatViewModel, modifier: Modifier = Modifier) {
    val pageListState = vm.pageListState
    PageLazyColumn(
        modifier = modifier
            .fillMaxSize()
            .background(ColorPalette.Color25)
            .pointerInput(Unit) {
                // Any touch on the list collapses the open input panel.
                forEachGesture {
                    awaitPointerEventScope {
                        // With requireUnconsumed = false the panel still closes when a child, such
                        // as a message row, has already consumed the down event.
                        awaitFirstDown(requireUnconsumed = false)
                        vm.switchInputStatus(ChatPanelMode.None)
                    }
                }
            },
        pageListState = pageListState,
        contentPadding = PaddingValues(
            start = 0.dp,
            top = 0.dp,
            end = 0.dp,
            bottom = 10.dp
        ),
        reverseLayout = true,
        verticalArrangement = Arrangement.Top
    ) {
        // Rows are grouped by message type as content type, so compositions are reused only
        // between rows of the same type.
        items(
            count = pageListState.items.size,
            key = { itemKey(it, pageListState.items[it]) },
            contentType = { pageListState.items[it].message.type }
        ) { index ->
            val item = pageListState.items[index]
            // A resend first removes the row, so the old entry disappears from the list before
            // reSendMessage runs.
            MessageItem(
                item = item,
                itemClick = {
                    when (item.message.type) {
                        MessageType.IMAGE -> vm.showSingleImage(item)
                        MessageType.HOUSE -> vm.clickHouse(item)
                        MessageType.CARD -> vm.handleCardJump(item)
                        else -> {}
                    }
                },
                reSend = {
                    pageListState.items.remove(item)
                    vm.reSendMessage(item.message)
                }
            )
        }
        // Emitted last, so with reverseLayout this item appears above the oldest message.
        item(content = ChatItemComposables.Default)
    }

    LaunchedEffect(Unit) {
        ChatSdk.instance.observeMessages()
            .filter { it.senderId == vm.args.linkmanId }
            .collect {
                // Price updates and marking read run for every message from this contact, even one
                // whose id is already listed.
                vm.updateHousePrice(listOf(it))
                vm.markRead()
                val ids = pageListState.items.map { it.message.id }
                val chatItem = ChatMessageItem(vm.args, it)
                if (!ids.contains(it.id)) {
                    pageListState.items.add(0, chatItem)
                }
            }

    }

    LaunchedEffect(Unit) {
        vm.messageChannel
            .filter { it.toUserId == vm.args.linkmanId }
            .collectLatest {
                // A non-READYING message updates the row with the same id in place; if no row
                // matches, nothing changes.
                if (it.status != MessageStatus.READYING) {
                    pageListState.items.firstOrNull { item ->
                        item.message.id == it.id
                    }?.message = it
                } else {
                    pageListState.items.add(0, ChatMessageItem(vm.args, it))
                }
                // Scrolls back to the newest row when the status is not in VISIBLE_STATUSES or the
                // id is zero or negative.
                if (!VISIBLE_STATUSES.contains(it.status) || it.id <= 0) {
                    pageListState.lazyListState.animateScrollToItem(0)
                }
            }
    }
}
