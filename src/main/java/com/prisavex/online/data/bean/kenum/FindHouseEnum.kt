/*
 * Two find-house modes, Buy and Rent, each with a display title.
 */
package com.prisavex.online.data.bean.kenum

/**
 * FindHouse.
 */
enum class FindHouseEnum(val title: String) {
    Buy("\u4e70\u623f"), Rent("\u79df\u623f");
}
