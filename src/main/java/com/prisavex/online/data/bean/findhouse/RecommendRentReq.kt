/*
 * Holds optional filters for a rental recommendation request, each defaulting to null when left
 * unset.
 */
package com.prisavex.online.data.bean.findhouse

/**
 * Price bounds are strings, not numbers, like in RecommendBuyReq.
 */
data class RecommendRentReq(
    val businessIds: List<String>? = null,
    val checkInTime: String? = null,
    val findHouseCity: String? = null,
    val houseCondition: List<String>? = null,
    val lineIds: List<String>? = null,
    val priceEnd: String? = null,
    val priceStart: String? = null,
    val regionIds: List<String>? = null,
    val rentType: String? = null,
    val stationIds: List<String>? = null
)
