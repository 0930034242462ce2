package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

/**
 * filter: 列表过滤器
 */
data class MapArgs(
        val bizType: HouseTypeEnum = HouseTypeEnum.SALE,
        val filter: List<String>? = null
) : Serializable
