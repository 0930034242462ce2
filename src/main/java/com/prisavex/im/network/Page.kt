package com.prisavex.im.network

/** One page of an IM list (conversations). */
data class Page<T>(
    val currentPage: Int = 0,
    val pageSize: Int = 0,
    val total: Int = 0,
    val list: List<T>? = null,
)
