package com.prisavex.online.data.bean.filter

/**
 * 位置类型：区域、地铁、周边城市；getName() gives the group title shown in the location filter.
 */
enum class LocationTypeEnum(private val title: String) {
    REGION_TYPE("区域"),
    METRO_TYPE("地铁"),
    SURROUNDING_CITY_TYPE("周边城市");

    fun getName(): String = title
}
