/*
 * Result of a send: the message id, an optional reason and conversation details.
 */
package com.prisavex.im.bean

data class SendRes(
        val id: Long,
        val reason: String? = null,
        val conversationId: Long = 0,
        val newConversation: Boolean = false
)
