/*
 * Gallery kinds carrying a label, a numeric multiType 1 to 4, and a lowercase key.
 */
package com.prisavex.online.data.bean.kenum

/**
 * 图库类型
 */
enum class PictureTypeEnum(val typeDesc: String, val multiType: Int, val value: String) {
    VR("VR", 1, "vr"),
    VIDEO("\u89c6\u9891", 2, "video"),
    OTHER("\u56fe\u7247", 3, "picture"),
    LAYOUT("\u6237\u578b",4,"layout")
}
