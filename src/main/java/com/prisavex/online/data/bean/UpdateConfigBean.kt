/*
 * Update settings in which every field is nullable and defaults to null when absent.
 */
package com.prisavex.online.data.bean

data class UpdateConfigBean(
    val update: Boolean? = null,
    val forcedUpdate: Boolean? = null,
    val updateType: String? = null,
    val number: String? = null,
    val desc: String? = null,
    val url: String? = null,
)
