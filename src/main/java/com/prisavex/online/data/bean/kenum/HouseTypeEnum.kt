/*
 * House categories with display titles, plus reverse lookup by name.
 */
package com.prisavex.online.data.bean.kenum

/**
 * HouseType.
 */
enum class HouseTypeEnum(val title: String) {
    SALE("\u4e8c\u624b\u623f"), NEWHOUSE("\u65b0\u623f"), RENT("\u79df\u623f"), GARDEN("\u5c0f\u533a"), AUCTION("\u6cd5\u62cd\u623f"), OFFICE("\u5546\u4e1a\u529e\u516c"), GARDEN_MANUAL("\u5c0f\u533a\u624b\u518c");

    fun isSale() = this == SALE

    companion object {
        /**
         * Matching is by exact, case-sensitive enum name; null or unknown names, e.g. "sale", fall
         * back to SALE.
         */
        fun nameOf(name: String?): HouseTypeEnum {
            val hte = values().find { it.name == name }
            return hte ?: SALE
        }
    }
}
