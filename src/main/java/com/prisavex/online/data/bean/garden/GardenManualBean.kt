/*
 * Holds one manual entry's id, strategy title and nullable list of label descriptions, and is
 * Java-serializable.
 */
package com.prisavex.online.data.bean.garden

import java.io.Serializable

data class GardenManualBean(
    val labelDesc: List<String>?,
    val strategyTitle: String,
    val id: Long
) : Serializable
