/*
 * Pairs a linkmanId with a userId; both are required, non-null strings.
 */
package com.prisavex.im.bean

data class MarkReadReq(
        val linkmanId: String,
        val userId: String)
