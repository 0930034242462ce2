/*
 * Holds one bid's broker, user, room, payment and time details, and every field except id and
 * price may be null.
 */
package com.prisavex.online.data.bean.residence

/**
 * Without input, id defaults to 0 and price to 0.0f. Several fields pair a raw value with a
 * matching Desc string, for example paymentType and paymentTypeDesc.
 */
data class UserBidInfo(
  val bizType: String? = null,
  val brokerId: Int? = null,
  val brokerInternalId: String? = null,
  val brokerName: String? = null,
  val brokerPhone: String? = null,
  val city: String? = null,
  val createTime: String? = null,
  val createTimeDesc: String? = null,
  val deposit: Float? = null,
  val dictRoomId: String? = null,
  val downPaymentType: String? = null,
  val downPaymentTypeDesc: String? = null,
  val id: Long = 0,
  val isLoginUserBid: String? = null,
  val paymentType: String? = null,
  val paymentTypeDesc: String? = null,
  val platform: String? = null,
  val price: Float = 0.0f,
  val roomId: Int? = null,
  val updateTime: String? = null,
  val userId: Int? = null,
  val userPhone: String? = null,
  val userPhoneDesc: String? = null,
)
