/*
 * Request data class holding one required, non-null registration id string.
 */
package com.prisavex.online.data.bean.user

data class JPushReq(
    val jpushRegisterId: String
)
