/*
 * Serializable search arguments: an optional keyword, an optional search category and a flag for
 * searches that start from the map.
 */
package com.prisavex.online.data.activity

import java.io.Serializable

data class SearchArgs(
        val keyword: String? = null,
        val searchEnum: SearchEnum? = null,
        val isFromMap: Boolean = false) : Serializable {
    /**
     * True whenever a search category was passed, whatever the keyword.
     */
    fun isFromList() = searchEnum != null
}
