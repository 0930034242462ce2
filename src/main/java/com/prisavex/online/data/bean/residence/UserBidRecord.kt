/*
 * Holds one bid entry; every field has a default, with nullable strings and a zero price.
 */
package com.prisavex.online.data.bean.residence

data class UserBidRecord(
    val createTimeDesc: String? = null,
    val isLoginUserBid: String? = null,
    val price: Float = 0F,
    val userPhoneDesc: String? = null
)
