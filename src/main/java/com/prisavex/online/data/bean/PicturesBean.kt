/*
 * Holds one gallery picture or video entry, serializable and usable as a list header item. Type
 * checks derive from the pictureType string, and the four gallery fields read back the picture
 * type or description until given a non-empty value.
 */
package com.prisavex.online.data.bean

import app.header.HeaderItem
import com.prisavex.online.data.bean.kenum.PictureTypeEnum
import java.io.Serializable

data class PicturesBean(
    var pictureType: String = "",
    var pictureTypeDesc: String = "",
    var videoType: String? = null,
    var videoTypeDesc: String? = null,
    var videoDetailType: String? = null,
    var videoDetailTypeDesc: String? = null,
    var url: String = "",
    var vrUrl: String? = null,
    var videoUrl: String = "",
    var videoId: String = "",
    var headerTitle: String = "",
    var needWater: Boolean = false,
    var sort: Int = 0
) : Serializable, HeaderItem {
    companion object {
        /**
         * Sample VR entry with fixed descriptions and image URL; it is one shared instance whose
         * var properties can be changed by any caller.
         */
        val PlaceHolder = PicturesBean(
            pictureType = "VR",
            pictureTypeDesc = "效果图",
            videoTypeDesc = "楼盘远景",
            url = "https://images.example/test/layout/placeholder.png"
        )
    }

    // The gallery values fall back to the picture type/description while they are empty
    var galleryType: String = ""
        get() = pictureType.takeIf { field.isEmpty() } ?: field

    var galleryTypeDesc: String = ""
        get() = pictureTypeDesc.takeIf { field.isEmpty() } ?: field

    var galleryListType: String = ""
        get() = pictureType.takeIf { field.isEmpty() } ?: field

    var galleryLisTypeDesc: String = ""
        get() = pictureTypeDesc.takeIf { field.isEmpty() } ?: field

    /**
     * Any non-whitespace headerTitle marks a header; an empty or blank title such as " " does not.
     */
    override val isHeader: Boolean get() {
        return headerTitle.isNotBlank()
    }

    /**
     * Matching is exact, so unknown, empty or differently cased values such as "vr" map to OTHER.
     */
    val pictureTypeEnum: PictureTypeEnum
        get() = when (pictureType) {
            "LAYOUT" -> PictureTypeEnum.LAYOUT
            "VIDEO" -> PictureTypeEnum.VIDEO
            "VR" -> PictureTypeEnum.VR
            else -> PictureTypeEnum.OTHER
        }

    val isVideo: Boolean get() {
        return pictureType == "VIDEO"
    }

    val isVr: Boolean get() {
        return pictureType == "VR"
    }


}
