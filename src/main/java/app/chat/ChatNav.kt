/*
 * Opens the IM chat with a broker or the conversation list. When the user is not logged in, it
 * first shows the login screen and calls itself again from the login callback. startBrokerChat
 * turns its enums into names and delegates to startChat, which builds ChatArgs for ChatPage.
 */
package app.chat

import app.auth.buildLoginRequest
import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.StartEntranceType
import com.prisavex.online.data.activity.ChatArgs
import com.prisavex.online.data.activity.ChatPage
import com.prisavex.online.data.activity.ConversationListPage
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.user.LoginFromEnum
import com.prisavex.online.data.bean.user.RegisterModuleEnum
import com.prisavex.online.data.preferences.UserPreference
import com.prisavex.online.data.preferences.isNoLogin
import navigation.Navigator
import navigation.launchLogin

/**
 * 跳转到聊天页面，如果没有登录，则先跳转到登录页，登录完成后再继续跳转到聊天页面
 *
 * startEntranceType 发起会话渠道
 * businessType 业务类型
 * list 自动发送文本消息
 * houseMessageBody 自动发送房源卡片消息
 */
fun Navigator.startBrokerChat(
    bean: BrokerBean?,
    startEntranceType: StartEntranceType,
    businessType: BusinessType,
    list: List<String>? = null,
    houseMessageBody: MessageBody.House? = null
) = startChat(bean, startEntranceType.name, businessType.name, list, houseMessageBody)

/**
 * Returns without feedback when the broker or its internalId is null or empty.
 */
fun Navigator.startChat(
    bean: BrokerBean?,
    startEntranceType: String,
    businessType: String,
    list: List<String>?,
    houseMessageBody: MessageBody.House?
) {
    if (bean == null || bean.internalId.isNullOrEmpty()) return
    // Copies the broker's houseId into the card only when both exist. This runs before the login
    // branch, so the call made again after login sees the updated card.
    if (bean.houseId.isNotEmpty() && houseMessageBody != null) {
        houseMessageBody.houseId = bean.houseId
    }
    if (UserPreference.isNoLogin()) {
        // 需要登录
        launchLogin(buildLoginRequest(LoginFromEnum.Message, RegisterModuleEnum.IM)) {
            // Re-enters with the same arguments, so the null and login checks run again.
            startChat(bean, startEntranceType, businessType, list, houseMessageBody)
        }
    } else {
        // The conversation id is imPrefix followed by internalId, using the built-in default
        // prefix when imPrefix is null or empty; for example imPrefix "X-" and internalId "42"
        // give "X-42".
        navigate(
            ChatPage::class,
            ChatArgs(
                "${bean.imPrefix?.ifEmpty { null } ?: "K-A-"}${bean.internalId}",
                linkmanName = bean.name,
                linkmanPhotoUrl = bean.pictureUrl,
                linkmanPhone = bean.phone,
                startEntranceType = startEntranceType,
                businessType = businessType,
                autoSendText = list,
                autoSendHouse = houseMessageBody
            )
        )
    }
}

/**
 * 跳转到会话列表
 */
fun Navigator.openConversationList() {
    if (UserPreference.isNoLogin()) {
        // 需要登录
        launchLogin(buildLoginRequest(LoginFromEnum.Message, RegisterModuleEnum.IM)) {
            // Shows login first, then calls itself again, as startChat does.
            openConversationList()
        }
    } else {
        navigate(ConversationListPage::class)
    }
}
