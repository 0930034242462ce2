package com.prisavex.online.data.bean.garden

import java.io.Serializable

/**
 * 楼盘百科数据结构
 */
data class GardenBibleBean(
        val gardenDesc: String,
        val pictureUrl: String
) : Serializable
