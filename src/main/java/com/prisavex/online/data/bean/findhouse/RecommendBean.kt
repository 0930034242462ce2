/*
 * Carries a message, a ResidenceBean and a NewHouseDetailBean, each of which may be null.
 */
package com.prisavex.online.data.bean.findhouse

import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean

data class RecommendBean(
        val message: String?,
        val room: ResidenceBean?,
        val newhouse: NewHouseDetailBean?
)
