/*
 * Serializable map result pairing a numFound count with a nullable GardenBean list.
 */
package com.prisavex.online.data.bean

import com.prisavex.online.data.bean.garden.GardenBean
import java.io.Serializable

data class MapGardenResponse(var numFound: Int,
                             var gardenModels: List<GardenBean>?) : Serializable
