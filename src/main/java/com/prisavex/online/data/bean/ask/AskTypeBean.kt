/*
 * Serializable category tree node; childCategoryModels nests further nodes of the same type and
 * may be null.
 */
package com.prisavex.online.data.bean.ask

import java.io.Serializable

data class AskTypeBean(
        val id: Long = 0L,
        val name: String? = "",
        val desc: String? = null,
        val childCategoryModels: List<AskTypeBean>? = null) : Serializable
