/*
 * Request body naming the single user whose online status is queried.
 */
package com.prisavex.im.bean

data class QueryOnlineStatusReq(
        val id: String //	用户id
)
