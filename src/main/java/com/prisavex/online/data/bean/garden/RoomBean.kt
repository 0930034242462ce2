/*
 * Describes a room's building area and its counts of bedrooms, living rooms, kitchens and
 * bathrooms, and keeps the status private.
 */
package com.prisavex.online.data.bean.garden

data class RoomBean(
    val id: String = "",
    val name: String = "",
    val buildingArea: Double = 0.0,
    val bedRoom: Int = 0,
    val livingRoom: Int = 0,
    val kitchen: Int = 0,
    val bathRoom: Int = 0,
    private val status: String = ""
) {
    /**
     * True only when status equals exactly "CAN_OPEN", case-sensitive, so the default empty status
     * gives false.
     */
    val valid: Boolean
        get() = status == "CAN_OPEN"
}
