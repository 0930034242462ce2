package com.prisavex.online.data.bean.garden

import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.residence.RecommendBizType

/**
 * 楼盘列表
 */
data class GardenListResponse(
    // 猜你喜欢(楼盘)
    var recommends: List<GardenBean>? = null,
    // 楼盘列表
    var records: PageListBean<GardenBean>,
    // 其他城市
    val otherCitys: List<OpenCityBean.City.Item>? = null,
    // 其他类型
    val otherBizType: RecommendBizType? = null
)
