/*
 * Serializable argument holding one mutable NewHouseDetailBean reference for NewHouseLayoutPage.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import java.io.Serializable

class NewHouseLayoutArgs(
        var newhouseBean: NewHouseDetailBean
) : Serializable
