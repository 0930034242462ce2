/*
 * Serializable filter option holding a desc and a value, both empty by default.
 */
package com.prisavex.online.data.bean.filter

import java.io.Serializable

data class FilterBean(
    var desc: String = "",
    var value: String = ""
) : Serializable
