/*
 * Carries subscription request fields, each optional and null by default.
 */
package com.prisavex.online.data.bean.user

data class UserSubscribeReq(
  val brokerIds: List<Long>? = null,
  val discountId: Long? = null,
  val newhouseId: Long? = null,
  val subscribeType: UserSubscribeType? = null
)
