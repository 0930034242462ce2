/*
 * Serializable argument for MustSeeResidenceListPage. bizTypes is required, bizType defaults to
 * SALE, and keyword and filter are optional.
 */
package com.prisavex.online.data.activity

import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import java.io.Serializable

class MustSeeResidenceListArgs(
        val bizTypes: List<HouseTypeEnum>,
        val bizType: HouseTypeEnum = HouseTypeEnum.SALE,
        val keyword: String? = null,
        val filter: List<String>? = null
) : Serializable
