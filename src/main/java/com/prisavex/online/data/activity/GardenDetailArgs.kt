package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.garden.GardenBean
import java.io.Serializable

/***
 *
 * @param id 园区id
 */
class GardenDetailArgs(val id: Long, val detailBean: GardenBean? = null) : Serializable
