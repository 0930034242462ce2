/*
 * Carries one page of new-house list results plus optional recommendations, keywords and other
 * cities or business types to suggest.
 */
package com.prisavex.online.data.bean.newhouse

import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.residence.RecommendBizType

/**
 * Only records is required; every other field defaults to null.
 */
data class NewHouseListResponse(
        var recommends: List<NewHouseDetailBean>? = null,
        var records: PageListBean<NewHouseDetailBean>,
        val keywords: List<String>? = null,
        // 可提示切换的其他城市
        val otherCitys: List<OpenCityBean.City.Item>? = null,
        // 可提示切换的其他业务板块
        val otherBizType: RecommendBizType? = null
)
