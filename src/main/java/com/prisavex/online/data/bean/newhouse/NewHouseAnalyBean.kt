/*
 * Wraps an optional list of typeDesc/content entries, which is null when none is supplied.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class NewHouseAnalyBean(
    val newHouseExtInfo: List<NewHouseAnalyItemBean>? = null
) : Serializable
