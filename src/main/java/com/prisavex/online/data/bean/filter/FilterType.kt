package com.prisavex.online.data.bean.filter

/**
 * description : 筛选类型基类
 */
sealed class FilterType(
    val index:Int,
    var isClear:Boolean = false,
    val typeEnum: FilterTypeEnum
)
