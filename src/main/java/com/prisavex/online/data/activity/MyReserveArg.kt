/*
 * Serializable argument holding one required HouseTypeEnum, used by MyReservePage.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class MyReserveArg(
        val houseTypeEnum: HouseTypeEnum
):Serializable
