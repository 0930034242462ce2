/*
 * Groups a page number, broker id and optional house type, broker source and IM id into one value.
 */
package com.prisavex.online.data.bean.broker

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

data class BrokerHouseParam(
    var currentPage: Int,
    var brokerId: Long,
    var typeEnum: HouseTypeEnum? = null,
    val brokerSource: String?,
    val imId: String? = null
)
