/*
 * Serializable arguments with a required entry string and optional broker and garden ids.
 */
package com.prisavex.online.data.activity

import java.io.Serializable

class AskAddArgs(
    val enter: String,
    val brokerId: Long? = null,
    val gardenId: Long? = null
) : Serializable
