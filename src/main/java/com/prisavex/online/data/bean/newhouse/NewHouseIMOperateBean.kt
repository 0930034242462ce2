/*
 * Serializable holder of four optional strings, each defaulting to null.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class NewHouseIMOperateBean(
    val consultPayment: String? = null,
    val gardenFacilitiesIm: String? = null,
    val layoutIm: String? = null,
    val pictureIm: String? = null,
) : Serializable
