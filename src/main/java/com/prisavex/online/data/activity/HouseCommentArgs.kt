/*
 * Serializable arguments holding a ResidenceBean detail, a business type, an ids string and an
 * optional comment id that is null by default.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.bean.residence.ResidenceBean
import java.io.Serializable

class HouseCommentArgs(
    val detail: ResidenceBean,
    val bizType: HouseTypeEnum, // 业务类型
    val ids: String,
    val commentId: Long? = null,// 点评id
) : Serializable {
}
