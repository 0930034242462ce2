/*
 * Lists service kinds; nameOf matches a nullable name exactly and case-sensitively, falling back
 * to OTHER for null or unknown names.
 */
package com.prisavex.im.type

/**
 * 服务类型
 */
enum class BusinessType {
    USED, //二手房
    RENT, //租赁
    NEW_HOUSE, //新房
    COMMUNITY,
    AGENT_SHOP, //中介门店
    SEARCH_HOUSE_TOOL, //找房
    QA_WIKI,
    AUCTION,
    KANDIAN, //看点
    OTHER;

    companion object {
        fun nameOf(name: String?): BusinessType {
            return BusinessType.values().firstOrNull { it.name == name } ?: OTHER
        }
    }
}
