package com.prisavex.online.data.activity

import java.io.Serializable

/**
 * 二手房列表参数
 */
data class SaleListArgs(
        val keyword: String? = null
        , val filter: List<String>? = null) : Serializable
