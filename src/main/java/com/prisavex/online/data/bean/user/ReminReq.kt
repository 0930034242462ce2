/*
 * Pairs a business id, which defaults to 0, with a type string and a status string.
 */
package com.prisavex.online.data.bean.user

data class ReminReq(val bizId: Long = 0L, val bizType: String, val status: String)
