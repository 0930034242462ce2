/*
 * Hot search item with price and location text, whose getFmtLogParams builds a tracking map with a
 * fallback when no log parameters are given.
 */
package com.prisavex.online.data.bean.main.search

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

data class HotItemBean(
    val bizType: HouseTypeEnum = HouseTypeEnum.RENT,
    val businessName: String? = null,
    var favoriteId: Long,
    val id: Long,
    val price: Double,
    val regionName: String? = null,
    val subwayDesc: String? = null,
    val title: String,
    private val logParams: HashMap<String, Any?>? = null
) {

    companion object {
        /**
         * Fixed sample item with RENT bizType and zero ids.
         */
        val Placeholder = HotItemBean(
            bizType = HouseTypeEnum.RENT,
            businessName = "高新园",
            favoriteId = 0,
            id = 0L,
            price = 200.0,
            regionName = "南山",
            subwayDesc = "离地铁站300米",
            title = "整租 大冲城市花园 一室一厅")
    }

    // 埋点参数
    fun getFmtLogParams(): HashMap<String, Any?> {
        // A new map is built on every call, so callers can change it without altering the stored
        // logParams.
        val map = HashMap<String, Any?>()
        // Null and empty take the fallback: for id 5 the map holds "5" and bizType's toString.
        if (logParams.isNullOrEmpty()) {
            map["id"] = id.toString()
            map["bizType"] = bizType.toString()
        } else {
            map.putAll(logParams)
        }
        return map
    }

}
