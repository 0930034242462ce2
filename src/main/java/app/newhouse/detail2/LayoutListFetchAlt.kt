/*
 * Fetches layout parent beans for the view model's houseId through newHouseRepo.layout and passes
 * the ApiResponse through.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutParentBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.layoutListFetchAlt(): ApiResponse<List<NewHouseLayoutParentBean>> {
    return newHouseRepo.layout(houseId)
}
