package com.prisavex.online.data.bean.user

/**
 * Cancels one follow; id is the favorite id of the followed item.
 */
data class CancelFollowReq(
    val id: Long,
)
