/*
 * Titled list of name and value pairs, where each item's name and value may be null.
 */
package com.prisavex.online.data.bean.residence

data class MoreDetailBean(
        val item: List<Item>,
        val title: String
) {
    data class Item(
            val name: String? = null,
            val value: String? = null
    )
}
