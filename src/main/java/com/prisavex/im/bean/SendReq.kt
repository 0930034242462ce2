/*
 * Builds a message-send request whose content field is the message body serialized to JSON through
 * the shared gson instance.
 */
package com.prisavex.im.bean

import com.prisavex.im.message.MessageBody
import com.prisavex.im.type.ChannelType
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SendType
import com.prisavex.im.type.SourceType
import network.gson

data class SendReq(
        @Transient val contentObj: MessageBody,
        val content: String = gson.toJson(contentObj),
        val source: SourceType = SourceType.APP,
        val type: MessageType,
        val fromUserId: String,
        val toUserId: String,
        val typeVersion: String = "V1_0_0",
        var resendMsgId:Long? = null,
        val cityCode: String?,
        val businessType: String?,
        val channel: ChannelType?, //会话渠道
        val startEntrance: String?,
        val sendType: SendType?
)
