/*
 * Turns a nullable name into a message status by exact, case-sensitive match, so "read" or null
 * returns UNKNOWN, not READ.
 */
package com.prisavex.im.type

enum class MessageStatus {
    READYING,
    READY_FAILURE,
    CUSTOMER_BLACKLIST,
    CUSTOMER_SHIELD,
    COMPLIANCE_NO_PASS,
    COMPLIANCE_PASS,
    SEND_SUCCESS,
    SHOW_CHECK_NO_PASS,
    SHOW_CHECK_PASS,
    READ,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): MessageStatus {
            return values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
