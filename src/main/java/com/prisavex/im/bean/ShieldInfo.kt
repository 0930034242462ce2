/*
 * Record of one shielded user with a date and a type; every field defaults to null.
 */
package com.prisavex.im.bean

data class ShieldInfo(
        val toUserId: String? = null,
        val toName: String? = null,
        val toPhone :String? = null,
        val shieldDate: String? = null,
        val shieldTypeValue :String?= null
)
