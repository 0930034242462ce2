/*
 * Wraps one non-null url string in an immutable data class.
 */
package com.prisavex.online.data.bean.user

data class UploadImageBean(
    val url: String
)
