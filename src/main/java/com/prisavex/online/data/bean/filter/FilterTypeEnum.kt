/*
 * Filter categories, each carrying a Chinese label in desc.
 */
package com.prisavex.online.data.bean.filter

enum class FilterTypeEnum(val desc:String) {
    Location("位置"),
    Price("价格"),
    Layout("户型"),
    More("更多"),
    Age("楼龄"),
    Sort("排序"),
    Commute("通勤")
}
