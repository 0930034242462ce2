package com.prisavex.im.bean

/** Asks the service for one message by id (showCheck). */
data class TakeReq(val userId: String, val msgId: Long)
