/*
 * Serializable arguments with a house type and a mutable list of ids to compare.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class CompareResultArgs(
    val houseTypeEnum: HouseTypeEnum,
    val ids: MutableList<Long>
): Serializable {
}
