/*
 * Holds one floor plan's raw price, area and room data, and turns it into display strings through
 * computed getters that rebuild the text on every read. The private room and area fields reach
 * callers only through these getters.
 */
package com.prisavex.online.data.bean.garden

import app.util.formatNumber
import java.io.Serializable

/**
 * 户型项
 */
data class GardenLayoutItemBean(
        val directionList: String,
        val imageUrl: String,
        val priceEnd: Double,
        val priceStart: Double,
        val saleCount: Int,
        private val livingRoom: Int,
        private val bathRoom: String,
        private val bedRoom: Int,
        private val buildingAreaStart: Double,
        private val buildingAreaEnd: Double

) : Serializable {

    val fmtArea: String
        get() {
            // Drops null or blank formatted bounds, so one missing bound leaves a single value
            // with no dash, and two give 建面a-b㎡.
            val list = listOf(
                buildingAreaStart.formatNumber(),
                buildingAreaEnd.formatNumber()
            ).filter { it.isNullOrBlank().not() }

            return if (list.isEmpty()) "" else list.joinToString(
                separator = "-",
                prefix = "建面",
                postfix = "㎡"
            )
        }

    val fmtType: String
        get() = StringBuilder().apply {
            // The bathroom part is added only when bathRoom has non-blank text, so 3, 2 and "1"
            // give 3室2厅1卫, while a blank value gives 3室2厅.
            if (bathRoom.isNotBlank()) {
                append(bedRoom).append('室').append(livingRoom).append('厅').append(bathRoom).append('卫')
            } else {
                append(bedRoom).append('室').append(livingRoom).append('厅')
            }
        }.toString()

    val fmtPrice: String
        get() {
            val list = listOf(
                priceStart.formatNumber(),
                priceEnd.formatNumber()
            ).filter { it.isNullOrBlank().not() }

            // Yields an empty string when both formatted prices are blank.
            return if (list.isEmpty()) "" else list.joinToString(separator = "-", postfix = "万")
        }

    val fmtTypeUrl
        get() = StringBuilder().apply {
            // Each count is padded to two digits, so 3, 2 and "1" give 030201, and an empty
            // bathRoom leaves off the last pair, giving 0302.
            append("%02d".format(bedRoom))
            append("%02d".format(livingRoom))
            append(if (bathRoom.isEmpty()) "" else "%02d".format(bathRoom.toInt()))
        }.toString()

    companion object {
        val Placeholder = GardenLayoutItemBean("东ddddddddddddddddddd", "", 30.0, 1.2, 3, 3, "", 1, 0.00, 0.00)
    }
}
