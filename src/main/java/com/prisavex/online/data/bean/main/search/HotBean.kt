/*
 * Titled list of hot items, used for both hot gardens and rooms.
 */
package com.prisavex.online.data.bean.main.search

data class HotBean(
    val title: String,
    val items: List<HotItemBean>
)
