/*
 * One serializable pair of typeDesc and content text, both defaulting to null.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class NewHouseAnalyItemBean(
    val typeDesc: String? = null,
    val content: String? = null
) : Serializable
