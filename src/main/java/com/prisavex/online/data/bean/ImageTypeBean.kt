/*
 * Serializable, mutable grouping of a tab label, an index and PicturesBean items.
 */
package com.prisavex.online.data.bean

import java.io.Serializable

data class ImageTypeBean(
        var tabText: String,
        var tabFirstIndex: Int,
        var tabList: List<PicturesBean>
) : Serializable
