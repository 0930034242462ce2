/*
 * Holds one reservation date option, possibly with nested child options, and picks its display
 * date and label from fallback fields, since date and label are private.
 */
package com.prisavex.online.data.bean.reverse

import java.io.Serializable

data class ReserveDateBean(
    var value: String = "",
    var status: String = "",
    var type: String = "",
    private val label: String = "",
    private val date: String = "",
    var desc: String = "",
    var name: String = "",
    var children: List<ReserveDateBean>? = null
) : Serializable {
    /**
     * A whitespace-only date counts as blank, so name is returned instead.
     */
    fun getDateReal(): String {
        return if (date.isBlank()) name else date
    }

    fun getLabelReal(): String {
        return if (label.isBlank()) desc else label
    }
}
