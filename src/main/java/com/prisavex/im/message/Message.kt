package com.prisavex.im.message

import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType
import com.prisavex.im.type.SourceType
import network.gson
import java.io.Serializable

/**
 * One chat message as the app shows it. A message being sent carries a negative local id until
 * the service has stored it.
 */
data class Message(
    val id: Long,
    val sourceType: SourceType = SourceType.APP,
    val time: Long,
    val type: MessageType,
    val senderId: String,
    val toUserId: String,
    val typeVersion: String = "V1_0_0",
    val status: MessageStatus,
    val content: MessageBody,
    val senderName: String? = null,
    val senderPhoto: String? = null,
    val senderPhone: String? = null,
    /** The main-site org of the sender (a broker), when the service names one. */
    val platformOrgId: String? = null,
) : Serializable

/** A message as the service returns it from showCheck. */
typealias RawMessage = com.prisavex.im.bean.MessageHistoryRes

/** Parses a message's JSON content into the body its type names. */
fun String.toMessageBody(messageType: MessageType): MessageBody {
    val type = when (messageType) {
        MessageType.TEXT -> MessageBody.Text::class.java
        MessageType.IMAGE -> MessageBody.Image::class.java
        MessageType.AUDIO -> MessageBody.Audio::class.java
        MessageType.HOUSE -> MessageBody.House::class.java
        MessageType.CARD -> MessageBody.Card::class.java
        else -> return MessageBody.Unknown
    }
    return try {
        gson.fromJson(this, type) ?: MessageBody.Unknown
    } catch (e: Exception) {
        MessageBody.Unknown
    }
}
