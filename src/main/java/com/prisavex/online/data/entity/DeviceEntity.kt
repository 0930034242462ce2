/*
 * Holds per-device settings and flags.
 */
package com.prisavex.online.data.entity

import app.util.dpToPx

/**
 * uuid has no default and must be given, and dpToPx(290) runs on every construction.
 */
data class DeviceEntity(
  var getInstallParams: Boolean = false,
  val oaid: String? = null,
  val uuid: String,
  var channel: String? = null,
  var lastSearchEnum: String = "SALE",
  var enableNotify: Boolean = true,
  var inputSoftHeight: Int = dpToPx(290),
var recommend: Boolean = true
)
