/*
 * Holds one history record whose type, source and status arrive as plain strings; toMessage
 * converts them with each enum's nameOf and builds a Message from them. The id and both time
 * fields default to 0 when missing.
 */
package com.prisavex.im.bean

import com.prisavex.im.message.Message
import com.prisavex.im.message.toMessageBody
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SourceType

data class MessageHistoryRes(
        val id: Long = 0,
        val source: String,
        val status: String,
        val fromTime: Long = 0,
        val fromUserId: String,
        val toShowCheckTime: Long = 0,
        val toUserId: String,
        val type: String,
        val typeVersion: String,
        val content: String
) {

    fun toMessage(): Message {
        val messageType = MessageType.nameOf(this.type)
        // The content is parsed with the MessageType already resolved on the line above, so that
        // lookup has to happen first.
        val messageBody = this.content.toMessageBody(messageType = messageType)
        val sourceType = SourceType.nameOf(this.source)
        // The record's fromTime becomes time and fromUserId becomes senderId.
        return com.prisavex.im.message.Message(
                id = this.id,
                sourceType = sourceType,
                time = this.fromTime,
                type = messageType,
                senderId = this.fromUserId,
                toUserId = this.toUserId,
                typeVersion = typeVersion,
                status = MessageStatus.nameOf(this.status),
                content = messageBody
        )
    }

}
