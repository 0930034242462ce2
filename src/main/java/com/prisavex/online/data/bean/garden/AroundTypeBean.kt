/*
 * Groups nearby places under one category with a color and type names, serializable like its
 * AroundBean entries.
 */
package com.prisavex.online.data.bean.garden

import java.io.Serializable

data class AroundTypeBean(
    val color: String,
    val type: String? = null,
    val typeName: String? = null,
    val data: List<AroundBean>? = null
):Serializable
