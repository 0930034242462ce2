/*
 * Holds the text, optional jump URL and marquee entries of a referral block; by default the text
 * fields are empty and the other fields are null.
 */
package com.prisavex.online.data.bean.ad

import androidx.annotation.Keep

@Keep
data class ReferralTrafficBean(
    val btnText: String = "",
    val desc: String = "",
    // url可能是null
    val jumpUrl: String? = null,
    val position: String? = null,
    val title: String = "",
    val marquees: List<MarqueeItem>? = null
) {
    /**
     * Names list, search-list and detail pages for new and rental housing.
     */
    enum class PageType {
        // 新房列表页
        NEWHOUSE_LIST,

        // 新房搜索列表页
        NEWHOUSE_SEARCH_LIST,

        // 新房楼盘详情页
        NEWHOUSE_DETAIL,

        // 租房列表页
        RENT_LIST,

        // 租房搜索列表页
        RENT_SEARCH_LIST,

        // 租房楼盘详情页
        RENT_DETAIL,
    }

    data class MarqueeItem(val headPicUrl: String = "", val content: String = "")
}
