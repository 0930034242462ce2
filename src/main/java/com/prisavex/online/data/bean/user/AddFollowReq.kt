/*
 * Carries a favorites category and the id of the record it applies to.
 */
package com.prisavex.online.data.bean.user

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

data class AddFollowReq(
    val favoritesType: HouseTypeEnum,
    val recordId: Long
)
