/*
 * Holds one auction's times, status, tag, deposit and prices; each status-like field comes with a
 * matching Desc string.
 */
package com.prisavex.online.data.bean.acution

data class AuctionBean(
        val auctionDiscount: Double = 0.0,
        val auctionEndTime: String,
        val auctionNature: String,
        val auctionNatureDesc: String,
        val auctionStartTime: String,
        val auctionStatus: String,
        val auctionStatusDesc: String,
        val auctionTag: String,
        val auctionTagDesc: String,
        val earnestMoney: String,
        val evaluatedPrice: Double = 0.0,
        val id: String,
        val roomId: String,
)
