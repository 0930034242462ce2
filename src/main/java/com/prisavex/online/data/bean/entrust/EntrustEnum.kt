/*
 * Lists status values, and each one carries a display text in des.
 */
package com.prisavex.online.data.bean.entrust

enum class EntrustEnum(val des: String) {
    ENABLED("已提交"),
    USER_DISABLED("已取消委托"),
    VALID("委托有效"),
    TO_TRADE("已成交"),
}
