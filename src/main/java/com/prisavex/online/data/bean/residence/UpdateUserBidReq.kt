package com.prisavex.online.data.bean.residence

/**
 * The id is fixed at creation, and deposit and both payment types stay null unless assigned.
 */
data class UpdateUserBidReq(val id: Long,
                            var deposit: Float? = null,
                            var downPaymentType: String? = null,
                            var paymentType: String? = null)
