/*
 * Serializable arguments pairing the selected house id with its HouseTypeEnum business type.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class CompareListArgs(
    val checkId: Long, // 比较选中的房源id
    val bizType: HouseTypeEnum
) : Serializable {
}
