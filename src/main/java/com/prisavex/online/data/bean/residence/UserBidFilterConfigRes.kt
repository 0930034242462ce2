/*
 * Holds down-payment and payment option lists, each entry a name plus its description.
 */
package com.prisavex.online.data.bean.residence

data class UserBidFilterConfigRes(
  val downPaymentTypeList: List<Config>,
  val paymentTypeList: List<Config>,
) {
  data class Config(
    val desc: String,
    val name: String,
  )
}
