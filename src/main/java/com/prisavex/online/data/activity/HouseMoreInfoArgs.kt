/*
 * Serializable arguments with a house id, an optional title and a business type.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class HouseMoreInfoArgs(val id: Long, val title: String?, val bizType: HouseTypeEnum) :
    Serializable {

}
