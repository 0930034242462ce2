/*
 * Fetches IM operate info from newHouseRepo, and unlike the sibling fetches it passes no houseId.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.NewHouseIMOperateBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.imOperateInfoFetch(): ApiResponse<NewHouseIMOperateBean> {
    return newHouseRepo.imOperateInfo()
}
