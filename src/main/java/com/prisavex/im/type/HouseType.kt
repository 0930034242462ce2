/*
 * Turns a nullable name into a house type by exact, case-sensitive match, returning UNKNOWN
 * otherwise.
 */
package com.prisavex.im.type

enum class HouseType {
    SALE,
    RENT,
    NEWHOUSE,
    SHARE,
    BUILDING,
    NETWORK,
    SHOP,
    FACTORY,
    AUCTION,
    UNKNOWN;

    companion object {
        fun nameOf(name: String?): HouseType {
            return HouseType.values().firstOrNull { it.name == name } ?: UNKNOWN
        }
    }
}
