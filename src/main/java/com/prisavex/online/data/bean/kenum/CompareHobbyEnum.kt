/*
 * Names three comparison lists, each with a desc label that can be reassigned.
 */
package com.prisavex.online.data.bean.kenum

enum class CompareHobbyEnum(var desc: String) {
    List("\u81ea\u9009"),
    Collect("\u5173\u6ce8"),
    History("\u8db3\u8ff9")
}
