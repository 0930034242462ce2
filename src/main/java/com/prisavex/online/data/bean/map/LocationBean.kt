package com.prisavex.online.data.bean.map

import java.io.Serializable

/**
 * @Description: 定位bean类
 */

data class LocationBean(
    val latitude: Double, //纬度
    val longitude: Double, //经度
    val cityName: String, //市name
    val name: String, //地址
    val address: String //详细地址
) : Serializable
