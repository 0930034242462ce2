/*
 * Serializable arguments for listing the residences of one garden. bizType defaults to SALE, and
 * gardenName is a var that can change after construction.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class ResidenceListByGardenArgs(
        val gardenId: Long,
        var gardenName: String? = null,
        val bizType: HouseTypeEnum = HouseTypeEnum.SALE,
        val eqGardenRecommendRoomId: Long? = null
) : Serializable
