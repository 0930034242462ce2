/*
 * Serializable list argument with an optional keyword and filter, plus a mutable isDiscount flag
 * defaulting to false.
 */
package com.prisavex.online.data.activity

import java.io.Serializable

class NewHouseListArgs(
        val keyword: String? = null,
        var isDiscount: Boolean = false,
        val filter: List<String>? = null
) : Serializable
