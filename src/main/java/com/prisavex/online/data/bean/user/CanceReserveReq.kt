package com.prisavex.online.data.bean.user

/**
 * Cancels one viewing appointment by its id.
 */
data class CanceReserveReq(
    val id: Long,
)
