package com.prisavex.online.data.bean.user

import java.io.Serializable

/**
 * 用户订阅的相关描述
 */
data class UserSubscribeBean(
    var openDate: Long = 0,
    var priceChange: Long = 0,
    var freeCar: Long = 0,
    var topic: Long = 0
) : Serializable
