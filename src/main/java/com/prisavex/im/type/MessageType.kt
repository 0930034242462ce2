/*
 * Turns a nullable name into a message type by exact match, so "Text" gives UNKNOWN.
 */
package com.prisavex.im.type

/**
 * 消息类型
 */
enum class MessageType {
    TEXT,
    IMAGE,
    AUDIO,
    VIDEO,
    FILE,
    HOUSE,
    CARD,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): MessageType {
            return values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
