package com.prisavex.online.data.bean.filter

import java.io.Serializable

/**
 * One boundary point of a business area.
 */
data class ScopeBean(
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
) : Serializable
