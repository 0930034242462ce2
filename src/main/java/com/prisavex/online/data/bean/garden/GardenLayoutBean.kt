/*
 * Groups the layout items that share one bedroom label, such as "1室(1)".
 */
package com.prisavex.online.data.bean.garden

import java.io.Serializable

/**
 * 户型
 */
data class GardenLayoutBean(
    val bedRoomStr: String,
    val layoutList: List<GardenLayoutItemBean>
) : Serializable {
    companion object {
        /**
         * Sample group holding two copies of the placeholder item.
         */
        val Placeholder = GardenLayoutBean(
            "1室(1)", listOf(
                GardenLayoutItemBean.Placeholder,
                GardenLayoutItemBean.Placeholder
            )
        )
    }
}
