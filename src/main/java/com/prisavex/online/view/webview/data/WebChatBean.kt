/*
 * Carries the fields a web page sends to open an IM chat, and starts that chat. navChat wraps the
 * other user's id, name, photo and imPrefix in a BrokerBean. It hands that bean to
 * Navigator.startChat along with the entrance, the business line and any auto-send text or house
 * message.
 */
package com.prisavex.online.view.webview.data

import androidx.annotation.Keep
import app.chat.startChat
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.bean.broker.BrokerBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import navigation.Navigator
import app.util.scope

@Keep
data class WebChatBean(
    /** im前缀 */
    val imPrefix: String,

    /** 对方用户id */
    val fromUserId: String? = null,

    /** 对方名字 */
    val fromName: String,

    /** 对方头像 */
    val fromPhoto: String,

    /** 发起聊天的入口 */
    val startEntrance: String? = null,

    /** 业务线 */
    val business: String? = null,

    /** 自动发送的文本列表 */
    val autoSendText: List<String>? = null,

    /** 自动发送的房源 */
    val autoSendHouse: MessageBody.House? = null
) {
    /** 打开聊天页 */
    fun navChat() {
        // The chat starts inside a coroutine on the main dispatcher, so navChat returns before
        // Navigator.startChat runs. A null startEntrance or business falls back to the string form
        // of the OTHER constant.
        scope.launch(Dispatchers.Main) {
            val brokerBean = BrokerBean(
                internalId = fromUserId,
                name = fromName,
                pictureUrl = fromPhoto,
                imPrefix = imPrefix
            )

            // 启动聊天
            Navigator.startChat(
                bean = brokerBean,
                startEntranceType = startEntrance ?: StartEntranceType.OTHER.toString(),
                businessType = business ?: BusinessType.OTHER.toString(),
                list = autoSendText,
                houseMessageBody = autoSendHouse
            )

        }
    }
}
