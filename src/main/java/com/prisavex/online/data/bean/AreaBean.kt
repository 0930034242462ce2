/*
 * Serializable area with id, coordinates and name; nested regionList stays private, exposing only
 * its first entry through subRegion. All defaults allow no-argument construction.
 */
package com.prisavex.online.data.bean

import java.io.Serializable

data class AreaBean(val id: Long = 0,
                    val latitude: Double = 0.0,
                    val longitude: Double = 0.0,
                    val name: String = "",
                    private val regionList: List<AreaBean>? = null) : Serializable {

    /**
     * Null when regionList is null or empty.
     */
    val subRegion: AreaBean?
        get() = regionList?.firstOrNull()
}
