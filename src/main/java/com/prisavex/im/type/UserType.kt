/*
 * Turns a nullable name into a user type constant, falling back to UNKNOWN.
 */
package com.prisavex.im.type

/**
 * 消息接收者类型
 */
enum class UserType {
    A,
    B,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): UserType {
            return values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
