package com.prisavex.online.data.bean.ad

import androidx.annotation.Keep

/**
 * 展示广告的不同tab
 **/

@Keep
enum class AdPageType {
    // 首页，包含了新房和租房tab
    INDEX,
    // 个人中心
    PERSONAL_CENTER,
    // 新房列表
    NEWHOUSE_LIST,
    // 经纪人列表
    AGENT_LIST,
    // 租房列表
    RENT_LIST,
    // 小区列表
    GARDEN_LIST,
}
