package com.prisavex.online.data.bean

import java.io.Serializable

/**
 * Serializing this also requires every PicturesBean in TabList to be serializable.
 */
data class ImageTypeBean(
        var TabText: String,
        var TabFirstIndex: Int,
        var TabList: List<PicturesBean>
) : Serializable
