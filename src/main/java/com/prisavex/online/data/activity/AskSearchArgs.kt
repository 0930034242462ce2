/*
 * Serializable arguments with an optional search keyword that is null by default.
 */
package com.prisavex.online.data.activity

import java.io.Serializable

class AskSearchArgs(
    val keyword: String? = null
) : Serializable
