/*
 * Groups per-layout average prices with the latest dynamics, and both nullable lists default to
 * null.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class NewHouseDetailOtherInfoBean(
    val oneHouseOnePriceModels: List<RoomPriceBean>? = null, // 户型均价（通用）
    val topicModels: List<NewHouseDynamicBean>? = null //最新楼盘动态
) : Serializable
