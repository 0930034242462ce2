/*
 * Request data class pairing a phone with its phoneCode, both required non-null.
 */
package com.prisavex.online.data.bean.user

data class LogoutAccountReq(
    val phone: String,
    val phoneCode: String
)
