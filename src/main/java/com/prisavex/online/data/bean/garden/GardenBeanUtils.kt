/*
 * Formatting helpers for GardenBean that drop null or blank fields before joining, so no stray
 * separators appear; Java sees them as GardenBeanKt.
 */
@file:JvmName("GardenBeanKt")

package com.prisavex.online.data.bean.garden

fun GardenBean.fmtAreaAndBusiness(separator: String = " "): String {
    return arrayOf(regionName, businessName)
        .filter { !it.isNullOrBlank() }
        .joinToString(separator)
}

/**
 * Both times give start~end, one gives it alone, none gives an empty string.
 */
fun GardenBean.fmtBuildTime():String{
    return arrayOf(buildStartTime,buildEndTime)
        .filter { !it.isNullOrBlank() }
        .joinToString("~")
}

/**
 * Region A, business B and address C give A, U+318D, B, then "-C".
 */
fun GardenBean.fmtMapModel():String{
    return arrayOf(fmtAreaAndBusiness("\u318d"),address)
        .filter { !it.isNullOrBlank() }
        .joinToString("-")
}
