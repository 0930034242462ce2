/*
 * Groups selected broker ids with a ClueType and newhouseId; layoutId stays null unless given.
 */
package com.prisavex.online.data.bean.newhouse

import com.prisavex.online.data.bean.kenum.ClueType

class ChooseBrokerByClueTypeReq(
    val brokerIds: MutableList<Long>,
    val clueType: ClueType,
    val newhouseId: Long,
    val layoutId: String? = null
)
