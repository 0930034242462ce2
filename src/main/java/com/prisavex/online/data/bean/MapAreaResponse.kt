package com.prisavex.online.data.bean

import java.io.Serializable

/**
 * 地图版块list
 */
data class MapAreaResponse(var numFound: Int,
                           var models: List<AreaBean>?) : Serializable
