/*
 * Describes one new-house dynamic entry with its text, pictures and update time. Every field is
 * nullable and defaults to null, so callers must handle absent values.
 */
package com.prisavex.online.data.bean.newhouse

import java.io.Serializable

data class NewHouseDynamicBean(
    val desc: String? = null, // 描述
    val id: String? = null, // ID
    val newhouseId: String? = null, // 楼盘id
    val pictureModels: List<com.prisavex.online.data.bean.PicturesBean>? = null, // 图片
    val source: String? = null, // 来源
    val status: String? = null,
    val updateTime: String? = null, // 更新时间
    val title: String? = null // 标题
) : Serializable
