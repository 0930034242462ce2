/*
 * Wraps the bedroom-grouped layouts in one serializable response.
 */
package com.prisavex.online.data.bean.garden

import java.io.Serializable

data class GardenLayoutBeanReponse(val list: List<GardenLayoutBean>) : Serializable
