/*
 * Holds a unit's id and name, both defaulting to empty strings.
 */
package com.prisavex.online.data.bean.garden

data class UnitBean(
    val id: String = "",
    val name: String = ""
)
