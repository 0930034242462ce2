/*
 * Lists clue kinds, each carrying a desc label; the first six have an empty desc, so only the IM_
 * cases carry display text.
 */
package com.prisavex.online.data.bean.kenum

enum class ClueType(val desc: String) {
    DISCOUNT(""), //折扣
    OPEN(""), //开盘
    PRICE_CHANGE(""), //房源变价
    APPOINTMENT(""), //预约
    TOPIC(""), //专题页
    FREE_CAR(""), //免费用车
    IM_IN_ONE_HOUSE_ONE_PRICE("\u4e00\u623f\u4e00\u4ef7"),
    IM_CONSULT_PAYMENT("\u54a8\u8be2\u9996\u4ed8\u53ca\u8d37\u6b3e"),
    IM_IN_PICTURE("\u697c\u76d8\u76f8\u518c"),
    IM_IN_LAYOUT("\u6237\u578b\u56fe"),
    IM_IN_GARDEN_FACILITIES("\u5468\u8fb9\u914d\u5957");
}
