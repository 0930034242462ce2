/*
 * Image size tags whose strings give a letter then width x height, e.g. l800x600.
 */
package com.prisavex.online.data.bean.kenum

/**
 * 图片尺寸
 */
enum class ImgSizeEnum(val size: String) {
    SZ_L800_600("l800x600"),
    SZ_L1024_768("l1024x768"),
    SZ_F100_100("f100x100"),
    SZ_F200_200("f200x200"),
    SZ_F400_300("f400x300"),
    SZ_F400_400("f400x400")
}
