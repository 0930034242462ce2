/*
 * Serializable discount entry whose fields all have defaults: missing values become null, 0 or
 * false.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class DiscountBean(
    val endTime: String? = null,
    val startTime: String? = null,
    val title: String? = null,
    val id: Long = 0,
    val subscribe: Boolean = false
) : Serializable
