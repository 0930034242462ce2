/*
 * Fetches detail operate info for the current houseId from newHouseRepo and returns the
 * ApiResponse as it is.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.NewHouseDetailOperateBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.operateInfoFetch(): ApiResponse<NewHouseDetailOperateBean> {
    return newHouseRepo.detailOperateInfo(houseId)
}
