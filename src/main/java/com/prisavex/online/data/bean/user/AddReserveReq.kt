/*
 * Reservation request where only userName is required; every other field defaults to null, and
 * remark cannot change after construction.
 */
package com.prisavex.online.data.bean.user

data class AddReserveReq(
    var appointmentDate: String? = null,
    var appointmentTimeType: String? = null,
    var brokerId: Long? = null,
    val remark: String? = null,
    var roomId: String? = null,
    var newhouseId: Long? = null,
    var brokerIds: List<Long>? = null,
    val userName: String
)
