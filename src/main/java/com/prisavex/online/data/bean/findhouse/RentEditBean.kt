/*
 * Holds the option lists for a rent-edit form: check-in times, conditions, rent types, and area
 * filter entries for lines and regions. Every field defaults to null, so any list may be absent.
 */
package com.prisavex.online.data.bean.findhouse

import com.prisavex.online.data.bean.filter.AreaFilterBean

data class RentEditBean(
    val checkInTime: List<CheckInTime>? = null,
    val condition: List<Condition>? = null,
    val lineList: List<AreaFilterBean>? = null,
    val regionList: List<AreaFilterBean>? = null,
    val rentType: List<RentType>? = null
) {
    /**
     * CheckInTime, Condition and RentType share the same desc and name shape but stay distinct
     * types.
     */
    data class CheckInTime(
        val desc: String? = null,
        val name: String? = null
    )

    data class Condition(
        val desc: String? = null,
        val name: String? = null
    )

    data class RentType(
        val desc: String? = null,
        val name: String? = null
    )
}
