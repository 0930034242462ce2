/*
 * Each field is an optional button text that defaults to null, and the bean is Serializable.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class NewHouseDetailOperateBean(
    val appointmentBt: String? = null, // 预约
    val discountBtn: String? = null, // 更多活动按钮
    val openDateBtn: String? = null, // 开盘计划按钮
    val priceBtn: String? = null, // 价格走势按钮
    val topicBtn: String? = null, // 楼盘动态按钮
    val freeCarBtn: String? = null // 免费看房车
) : Serializable
