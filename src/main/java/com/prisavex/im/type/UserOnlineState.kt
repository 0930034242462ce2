/*
 * Turns a nullable name into an online state, returning UNKNOWN for null or unmatched names.
 */
package com.prisavex.im.type

/**
 * 用户在线状态
 */
enum class UserOnlineState {
    ONLINE,
    PUSH_ONLINE,
    OFFLINE,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): UserOnlineState {
            return values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
