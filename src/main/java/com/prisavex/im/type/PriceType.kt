package com.prisavex.im.type

enum class PriceType {
    PRISAVEX,
    REFER; //参考价

    companion object {
        fun nameOf(name: String?): PriceType {
            // Unknown or null names default to PRISAVEX, never to REFER.
            return values().firstOrNull { it.name == name } ?: PRISAVEX
        }
    }
}
