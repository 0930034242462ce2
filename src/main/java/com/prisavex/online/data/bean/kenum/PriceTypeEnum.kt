package com.prisavex.online.data.bean.kenum

/**
 * 价格类型
 */
enum class PriceTypeEnum {
    PRISAVEX,
    ASSESS,
    REFER;

    companion object {
        fun nameOf(priceType: String?): PriceTypeEnum {
            // Null or unknown names fall back to PRISAVEX rather than failing.
            return values().find { it.name == priceType } ?: PRISAVEX
        }
    }
}
