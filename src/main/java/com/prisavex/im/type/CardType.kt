/*
 * Turns a nullable name into a card type, returning UNKNOWN when nothing matches.
 */
package com.prisavex.im.type

/**
 * 名片类型
 */
enum class CardType {
    GARDEN_MANUAL,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): CardType {
            return CardType.values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
