/*
 * One page of list results; items may be null, and currentPage defaults to 1.
 */
package com.prisavex.online.base

import androidx.annotation.Keep

@Keep
open class PageListBean<T>(
    val currentPage: Int = 1,
    val pageCount: Int = 0,
    val recordCount: Int = 0,
    val items: MutableList<T>? = null
)
