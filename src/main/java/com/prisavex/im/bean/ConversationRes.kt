/*
 * Holds one conversation summary whose last message is stored as raw strings, and converts those
 * strings into message type, status, business type and body through the nameOf lookups and
 * toMessageBody.
 */
package com.prisavex.im.bean

import com.prisavex.im.message.toMessageBody
import com.prisavex.im.type.BusinessType
import com.prisavex.im.type.MessageStatus
import com.prisavex.im.type.MessageType

data class ConversationRes(
        val id: String,
        val lastType: String,
        val lastContent: String,
        val lastStatus: String,
        val lastTypeVersion: String,
        val lastSource: String,
        val lastSendBusinessType: String? = null,
        val lastFromTime: Long = 0,
        val linkmanId: String,
        val linkmanName: String? = null,
        val linkmanPhone: String? = null,
        val linkmanPhotoUrl: String? = null,
        val linkmanOrgan: String? = null,
        val linkmanStatus: String? = null,
        val unreadCount: Int = 0
) {
    /**
     * The body is parsed using the type derived from lastType, so lastContent must match the
     * format of that type.
     */
    fun getMessageBody() = lastContent.toMessageBody(getMessageType())

    fun getMessageBusinessType() = BusinessType.nameOf(lastSendBusinessType)

    fun getMessageStatus() = MessageStatus.nameOf(lastStatus)

    fun getMessageType() = MessageType.nameOf(lastType)
}
