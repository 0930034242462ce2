/*
 * Defines the actions a selected chat message offers, each holding its label and the message item.
 * Copy puts a text message's content on the clipboard. Transmit opens a broker-selection page
 * behind a loading indicator and passes the returned string to the caller's block. Both clear the
 * item's selection, which hides OperatePopup.
 */
package chat.operate

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.lifecycle.lifecycleScope
import app.analytics.ChatCopyEvent
import app.analytics.ChatTransmitEvent
import app.util.AppState
import app.util.showAppToast
import chat.ChatMessageItem
import com.prisavex.im.message.MessageBody
import com.prisavex.online.data.activity.SelectBrokerArgs
import com.prisavex.online.data.activity.SelectBrokerPage
import kotlinx.coroutines.launch
import navigation.Launcher
import navigation.Navigator

sealed class OperateAction(
    val desc: String,
    val state: ChatMessageItem
) {
    class CopyAction(state: ChatMessageItem) : OperateAction("复制", state) {
        fun copy() {
            val cliboard = AppState.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The cast throws for non-text content. OperatePopup offers copy only for TEXT
            // messages.
            val text = state.message.content as MessageBody.Text
            cliboard.setPrimaryClip(ClipData.newPlainText(text.msg, text.msg))
            ChatCopyEvent()
            state.isSelected = false
        }
    }

    class TransmitAction(state: ChatMessageItem) : OperateAction("转发", state) {
        fun transmit(block: (String) -> Unit) {
            AppState.topActivity?.apply {
                lifecycleScope.launch {
                    // This is paired with hideLoading in invokeOnCompletion, so the indicator is
                    // released even when canTransmit is false or the coroutine is cancelled.
                    uiEvent.showLoading.increment()
                    if (TransmitUtil.canTransmit(state.message)) {
                        Launcher.launch(Navigator.navigate(SelectBrokerPage::class, SelectBrokerArgs(state.message.content))) {
                            // A null result means nothing was chosen. In that case no toast, event
                            // or callback happens.
                            if (null != it as String?) {
                                //选中经纪人
                                showAppToast("转发成功")
                                ChatTransmitEvent()
                                block(it)
                            }
                        }
                    }
                }.invokeOnCompletion {
                    uiEvent.hideLoading.increment()
                }
            }
            // This runs right away, before the launched coroutine finishes. It also runs when
            // there is no top activity and nothing was launched.
            state.isSelected = false
        }
    }
}
