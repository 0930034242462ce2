/*
 * Holds the room IDs a user bid on today, plus a count that defaults to zero when absent.
 */
package com.prisavex.online.data.bean.residence

data class UserBidLimitConditionRes(
    val userBidRoomIdListToday: List<Long>,
    // 三十日内存在出价行为的房源数
    val userBidRoomNumWithin30Days: Int = 0
)
