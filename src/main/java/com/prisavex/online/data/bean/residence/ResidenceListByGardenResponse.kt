/*
 * Groups the rooms for one required garden. The rent and sale lists are paged and may be null, and
 * a plain recommended list sits beside them.
 */
package com.prisavex.online.data.bean.residence

import com.prisavex.online.base.PageListBean
import com.prisavex.online.data.bean.garden.GardenBean

data class ResidenceListByGardenResponse(
		var garden: GardenBean,
		var rentRoomList: PageListBean<ResidenceBean>?,
		var saleRoomList: PageListBean<ResidenceBean>?,
		var recomRooms: List<ResidenceBean>?) {
}
