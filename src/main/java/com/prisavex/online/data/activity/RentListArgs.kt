package com.prisavex.online.data.activity

import java.io.Serializable

/**
 * 租房列表参数
 */
data class RentListArgs(
        val keyword: String? = null
        , val filter: List<String>? = null
) : Serializable
