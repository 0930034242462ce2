/*
 * Wraps one optional picture URL, which is null when omitted.
 */
package com.prisavex.online.data.bean.garden

import java.io.Serializable

data class GardenManualPictureBean(
    val url: String? = null
) : Serializable
