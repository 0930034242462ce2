/*
 * Serializable arguments for SelectFollowHousePage: a broker ID and a HouseTypeEnum.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class SelectFollowHouseArgs(val brokerId: String, val houseTypeEnum: HouseTypeEnum) : Serializable
