package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

/**
 * 单个房间价格
 **/
data class RoomPriceBean(
    val buildArea: Double = 0.0, //建筑面积
    val layout: String = "",   //户型
    val saleStatusBgColor: String = "",
    val saleStatusDesc: String = "",
    val saleStatusWordColor: String = "",
    val totalPriceWan: Int = 0,  //房源总价
    private val building: String = "",  //楼栋名称
    private val unit: String = "",   //房源单元
    private val floor: String = "",   //房源楼层
    private val house: String = ""   //房源号码
) : Serializable {
    /**
     * Get the sub title: the non-blank building, unit, floor and house joined by "-".
     *
     * @return the sub title.
     */
    fun getFmtSubTitle(): String {
        return listOf(building, unit, floor, house)
            .filter {
                // Blank parts are dropped so no doubled or trailing "-" appears; if all four are
                // blank the result is an empty string.
                it.isNotBlank()
            }
            .joinToString("-")
    }

    //占位
    companion object {
        /**
         * Fixed sample values; its empty floor gives the subtitle "A楼栋-测试1单元-5".
         */
        val PlaceHolder = RoomPriceBean(
            buildArea = 50.0,
            layout = "3房2厅2卫",
            saleStatusBgColor = "#B8E6CB",
            saleStatusDesc = "期房待售",
            saleStatusWordColor = "#3DCC78",
            totalPriceWan = 366,
            building = "A楼栋",
            unit = "测试1单元",
            floor = "",
            house = "5"
        )
    }
}
