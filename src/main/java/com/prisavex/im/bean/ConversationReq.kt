/*
 * Holds paging and filter values for requesting a user's conversation list.
 */
package com.prisavex.im.bean

data class ConversationReq(
        val userId: String,
        val currentPage: Int,
        val pageSize: Int,
        val includeCommercial4Prisavex: Boolean,
        val linkmanIdPrefixs: String?
)
