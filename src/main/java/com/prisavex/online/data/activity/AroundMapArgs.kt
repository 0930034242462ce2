/*
 * Carries a required GardenBean plus an optional type name and NewHouseDetailBean as one
 * Serializable argument object for AroundMapPage.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import java.io.Serializable

class AroundMapArgs(val garden: GardenBean, val typeName: String? = null, val newHouseDetailBean: NewHouseDetailBean? = null): Serializable
