/*
 * Serializable, mutable name and description pair, both defaulting to null.
 */
package com.prisavex.online.data.bean.residence

import java.io.Serializable

data class ResidenceFacilityBean(var name: String? = null, var desc: String? = null) : Serializable
