/*
 * Holds the userId and userSig strings that a login returns.
 */
package com.prisavex.im.bean

data class LoginRes(
        val userId: String,
        val userSig: String
)
