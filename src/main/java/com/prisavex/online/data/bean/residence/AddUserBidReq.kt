/*
 * Bid request for a room; every field except roomId is optional and defaults to null.
 */
package com.prisavex.online.data.bean.residence

data class AddUserBidReq(
    val roomId: Long,
    val deposit: Int? = null,
    val downPaymentType: String? = null,
    val paymentType: String? = null,
    val price: Float? = null
)
