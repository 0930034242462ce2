/*
 * Serializable search filter option with a type, description and value, optionally linked to a
 * region or line filter.
 */
package com.prisavex.online.data.bean.main

import com.prisavex.online.data.bean.filter.AreaFilterBean
import java.io.Serializable

data class SearchFilterBean(
        val region: AreaFilterBean? = null,
        val line: AreaFilterBean? = null,
        val fullPinyin: String? = null,
        val type: String,
        val desc: String,
        val value: String,
        val logParams: HashMap<String, Any?>? = null
) : Serializable
