/*
 * Builds the chat page from top to bottom: a title bar with a throttled report action, a notice
 * when the contact's status is DIMISSION, the message list filling the remaining height, and the
 * input bar. In that same status, the input bar is covered by a translucent layer that blocks
 * touches. On first composition the page refreshes the list and then marks messages read, and it
 * loads common words in a separate effect.
 */
package chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import app.compose.ColorPalette
import app.compose.TitleBar
import ad.compose.SoftInputHeightSync.trackSoftInputHeight
import com.prisavex.im.type.BrokerStatus

@Composable
fun ChatScreen(vm: ChatViewModel, doReport: () -> Unit) {
    // A null contact name shows an empty title.
    val linkmanName = vm.args.linkmanName ?: ""
    val status = vm.args.linkmanStatus
    val dismission = BrokerStatus.DIMISSION
    Column {
        TitleBar(
            title = linkmanName,
            content = {
                Text(
                    "举报",
                    color = ColorPalette.getColor13(),
                    fontSize = 11.sp,
                    modifier = Modifier.padding(end = 12.dp)
                        .throttleModifier(onClick = doReport),
                )
            }
        )
        if (status == dismission) {
            Text(
                "当前经纪人不在线，请联系其它经纪人！",
                color = ColorPalette.getColor53(),
                fontSize = 12.sp,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(ColorPalette.getColor53().copy(alpha = .1f))
                    .padding(vertical = 9.dp),
                textAlign = TextAlign.Center
            )
        }
        // weight(1f) lets the list take all the height left over by the title, the notice and the
        // input bar.
        MessageLayout(vm, modifier = Modifier.weight(1f))
        Box {
            ChatInputBar(vm)
            // Covers the input bar so it can't be used while the broker is unavailable
            if (status == dismission) Spacer(
                modifier = Modifier.matchParentSize()
                    .background(ColorPalette.getColor90().copy(alpha = .5f))
                    .pointerInput(Unit) {}
            )
        }
        trackSoftInputHeight()
    }
    // With a Unit key this runs once per entry into composition. markRead runs only after refresh
    // returns.
    LaunchedEffect(Unit) {
        vm.pageListState.refresh()
        vm.markRead()
    }
    // Kept as a separate effect so loading common words runs concurrently with the refresh and
    // mark-read above.
    LaunchedEffect(Unit) {
        vm.loadCommonWords()
    }
}
