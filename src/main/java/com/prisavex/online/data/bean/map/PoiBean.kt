/*
 * Holds one map location's coordinates, name and detailed address as a serializable value.
 */
package com.prisavex.online.data.bean.map

import java.io.Serializable

data class PoiBean(
    val latitude: Double, //纬度
    val longitude: Double, //经度
    val name: String, //地址
    val address: String //详细地址
) : Serializable
