/*
 * Groups residence, new-house and garden items into three separate mutable lists, each starting
 * empty and replaceable.
 */
package com.prisavex.online.data.entity

import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean

data class CompareEntity(
  var residences: MutableList<ResidenceBean> = mutableListOf(),
  var newhouses: MutableList<NewHouseDetailBean> = mutableListOf(),
  var gardens: MutableList<GardenBean> = mutableListOf()

)
