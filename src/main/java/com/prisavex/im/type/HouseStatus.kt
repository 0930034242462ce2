/*
 * Turns a nullable name into a house status; null or unmatched names give PUBLISH.
 */
package com.prisavex.im.type

enum class HouseStatus {
    PUBLISH,
    UN_PUBLISH;

    companion object {
        fun nameOf(name: String?): HouseStatus {
            return HouseStatus.values().firstOrNull { it.name == name } ?: PUBLISH
        }
    }
}
