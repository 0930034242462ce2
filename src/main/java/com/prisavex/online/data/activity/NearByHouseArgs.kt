/*
 * Serializable argument wrapping a single LocationBean, used as NearByHousePage's argument.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.map.LocationBean
import java.io.Serializable

class NearByHouseArgs(
        val location: LocationBean
) : Serializable
