/*
 * Requests a user's history with one linkman, with a nullable oldestMsgId.
 */
package com.prisavex.im.bean

data class MessageHistoryReq(
    val userId: String,
    val linkmanId: String,
    val oldestMsgId: Long?
)
