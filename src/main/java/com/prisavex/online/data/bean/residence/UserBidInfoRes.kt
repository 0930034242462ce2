/*
 * Holds a count that defaults to 0 and two UserBidInfo entries that default to null.
 */
package com.prisavex.online.data.bean.residence

data class UserBidInfoRes(
  val count: Int = 0,
  val lastUserBidInfo: UserBidInfo? = null,
  val loginUserBidInfo: UserBidInfo? = null,
)
