/*
 * Carries only the favorites category that the history request targets.
 */
package com.prisavex.online.data.bean.user

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

data class ClearHistoryReq (
    val favoritesType: HouseTypeEnum,
)
