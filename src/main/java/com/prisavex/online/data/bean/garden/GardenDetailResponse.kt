package com.prisavex.online.data.bean.garden

import com.prisavex.online.data.bean.residence.ResidenceBean

/**
 * 楼盘详情
 */
data class GardenDetailResponse(
    var garden: GardenBean,
    var recommends: List<GardenBean>?,
    var rentRoomList: List<ResidenceBean>?,
    var saleRoomList: List<ResidenceBean>?
)
