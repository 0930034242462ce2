/*
 * Business modules keyed by code; desc is not stored as a property.
 */
package com.prisavex.online.data.bean

enum class BizModuleEnum(desc: String, val code: String) {
    Entrust("委托功能", "ONLINE_ENTRUST_OPEN_CITY"),
    Ask("问答功能", "ONLINE_ASK_OPEN_CITY"),
    Commute("通勤找房", "ONLINE_COMMUTING_FIND_HOUSE_OPEN_CITY");
}
