/*
 * Carries one optional id, which is null when built with no argument.
 */
package com.prisavex.online.data.bean.user

data class CancelUserSubscribeReq(
    val id: Long? = null,
)
