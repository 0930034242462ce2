/*
 * Serializable argument pairing a NewHouseDetailBean with one NewHouseLayoutBean and an Int
 * position. All three fields are required and mutable.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutBean
import java.io.Serializable

class NewHouseLayoutPictureArgs(
        var detailBean: NewHouseDetailBean,
        var layoutBean: NewHouseLayoutBean,
        var position: Int
)
    : Serializable
