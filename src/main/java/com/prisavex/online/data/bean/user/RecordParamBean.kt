/*
 * Groups a house type with paging fields that default to page 1 with 20 items per page; city and
 * timestamp default to null.
 */
package com.prisavex.online.data.bean.user

import com.prisavex.online.data.bean.kenum.HouseTypeEnum

data class RecordParamBean(
        var favoritesType: HouseTypeEnum,
        var currentPage: Int = 1,
        var pageSize: Int = 20,
        val city: String? = null,
        var createTimestamp: String? = null
) {
}
