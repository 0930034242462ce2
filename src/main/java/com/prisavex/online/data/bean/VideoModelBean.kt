/*
 * Describes one video entry with optional type, URLs and labels, plus one shared placeholder
 * recognized by identity.
 */
package com.prisavex.online.data.bean

import java.io.Serializable

data class VideoModelBean(
        val detailType: String? = null,
        val detailTypeDesc: String? = null,
        val id: String? = null,
        val indexUrl: String? = null,
        val url: String? = null,
        val videoType: String? = null,
        val videoTypeDesc: String? = null,
        val onlineSecondTitle: String = "",
        val recommendLabelDesc: String = "",
) : Serializable {
    /**
     * Reference check: an equal copy, including one rebuilt by deserialization, returns false.
     */
    fun isPlaceholder(): Boolean = this === placeholder

    companion object {
        /**
         * id, url and videoType stay null here.
         */
        val placeholder = VideoModelBean(
                detailType = "楼盘远景",
                detailTypeDesc = "楼盘远景",
                indexUrl = "",
                onlineSecondTitle = "摄影专家拍摄",
                recommendLabelDesc = "精选",
        )
    }
}
