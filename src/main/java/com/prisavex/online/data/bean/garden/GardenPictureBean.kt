/*
 * Describes a picture by id, type, type description and URL, each defaulting to an empty string.
 */
package com.prisavex.online.data.bean.garden

import java.io.Serializable

data class GardenPictureBean(
    val id: String = "",
    val type: String = "",
    val typeDesc: String = "",
    val url: String = ""
) : Serializable
