/*
 * Pairs a nullable manual entry with an optional picture, and the picture defaults to null.
 */
package com.prisavex.online.data.bean.garden

import java.io.Serializable

data class GardenManualResponseBean(
    val manualModel: GardenManualBean?,
    val pictureModel: GardenManualPictureBean? = null
) : Serializable
