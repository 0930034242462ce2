/*
 * Serializable argument with a required NewHouseDetailBean and an isUnPublishHouse flag defaulting
 * to false.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import java.io.Serializable

class NewHouseDynamicArgs(
        var detail: NewHouseDetailBean,
        var isUnPublishHouse: Boolean = false
) : Serializable
