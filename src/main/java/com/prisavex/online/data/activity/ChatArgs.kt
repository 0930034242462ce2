/*
 * Serializable arguments for ChatPage that describe the contact and the entry context. linkmanId,
 * startEntranceType and businessType are required. The autoSend fields are var, so they can be set
 * after construction, and linkmanStatus defaults to BrokerStatus.ON_JOB. ChatPage reads the part
 * of linkmanId before the first hyphen to decide whether to send the user to another page.
 */
package com.prisavex.online.data.activity

import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.BrokerStatus
import java.io.Serializable

class ChatArgs(
    /**
     * 聊天对象ID
     */
    val linkmanId: String,
    /**
     * 聊天对象名称
     */
    val linkmanName: String?,
    /**
     * 聊天对象头像url
     */
    val linkmanPhotoUrl: String?,
    /**
     * 聊天对象电话
     */
    val linkmanPhone: String?,
    /**
     * 聊天入口  @link{StartEntranceType}
     */
    val startEntranceType: String,
    /**
     * 业务类型  @link{BusinessType}
     */
    val businessType: String,
    /**
     * 会话ID
     */
    val conversationId: String? = null,
    /**
     * 自动发送的文字消息
     */
    var autoSendText: List<String>? = null,
    /**
     * 自动发送房源信息
     */
    var autoSendHouse: MessageBody.House? = null,
    /**
     * 自动发送图片
     */
    var autoSendImage: MessageBody.Image? = null,

    /**
     * 经纪人在职状态
     */
    val linkmanStatus: BrokerStatus = BrokerStatus.ON_JOB
) : Serializable
