/*
 * Holds optional filters for a purchase recommendation request; every field defaults to null, so
 * callers set only the criteria they have.
 */
package com.prisavex.online.data.bean.findhouse

/**
 * Being a data class, copy() can change one filter while keeping the other twelve.
 */
data class RecommendBuyReq(
    val bizTypes: List<String>? = null,
    val businessIds: List<String>? = null,
    val buyHouseTime: String? = null,
    val buyPurpose: String? = null,
    val findHouseCity: String? = null,
    val focusHouse: List<String>? = null,
    val houseType: List<String>? = null,
    val layoutArea: List<String>? = null,
    val lineIds: List<String>? = null,
    val priceEnd: String? = null,
    val priceStart: String? = null,
    val regionIds: List<String>? = null,
    val stationIds: List<String>? = null
)
