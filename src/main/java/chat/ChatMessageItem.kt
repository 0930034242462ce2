/*
 * Wraps one chat Message as a page item and keeps it in Compose state, so replacing it recomposes
 * whatever reads it. It also derives display fields from whether the current user sent the
 * message.
 */
package chat

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.structuralEqualityPolicy
import app.chat.repository.ChatSdk
import app.chat2.formatTime
import app.compose.PageItem
import app.util.applyImageSize
import com.prisavex.im.message.Message
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.bean.kenum.BrokerSource
import com.prisavex.online.data.bean.kenum.ImgSizeEnum
import com.prisavex.online.data.preferences.UserPreference

class ChatMessageItem(
    val args: ChatArgs,
    raw: Message,
) : PageItem {

    /**
     * Structural equality means assigning an equal Message does not trigger recomposition.
     */
    private var messageState by mutableStateOf(
        raw,
        policy = structuralEqualityPolicy()
    )
    var message: Message
        get() = messageState
        set(value) {
            messageState = value
        }

    override val uniqueKey: Any
        get() = message.id
    /**
     * This is computed once, from the initial message at construction. Later assignments to
     * message do not update it or the other initialized fields below.
     */
    val isSelf = message.senderId == ChatSdk.instance.userId2
    val time = message.time.formatTime()
    override val isPlaceholder: Boolean
        get() = message.id == 0L
    val avatarUrl = (if (isSelf) UserPreference.pictureUrl else args.linkmanPhotoUrl).applyImageSize(
        ImgSizeEnum.SZ_F100_100.size
    )
    /**
     * Keeps the text before the first hyphen of the peer's id, so "12-abc" gives "12". An id with
     * no hyphen is kept whole.
     */
    val brokerCode = (if (isSelf) message.toUserId else message.senderId).split("-").first()
    val peerId = (if (isSelf) message.toUserId else null) ?: message.senderId
    val brokerSource = BrokerSource.imBrokerId(if (isSelf) message.toUserId else message.senderId)

    var isSelected by mutableStateOf(false)
}
