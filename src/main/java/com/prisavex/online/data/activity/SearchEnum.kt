/*
 * Search categories, each with a display title and the hint text shown in the input field.
 */
package com.prisavex.online.data.activity

enum class SearchEnum(val title: String, val hint: String) {
    SALE("二手房", "输入小区名或区域、商圈开始找房"),
    NEWHOUSE("新房", "输入楼盘名称开始找房"),
    RENT("租房", "输入地铁站或小区名开始找房"),
    OFFICE("商业办公", "输入大厦名称、位置试试"),
    AUCTION("法拍房", "输入小区名或区域、商圈开始找房"),
    GARDEN("小区", "输入小区名开始查找小区");

    companion object {
        /**
         * Matches by exact constant name, so null, unknown or lower-case names such as "rent" fall
         * back to SALE.
         */
        fun nameOf(name: String?) = (values().find { it.name == name } ?: SALE)
    }

}
