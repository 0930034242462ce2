/*
 * Fetches the layout groups for the current houseId from newHouseRepo as an ApiResponse list.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.NewHouseLayoutParentBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.layoutListFetch(): ApiResponse<List<NewHouseLayoutParentBean>> {
    return newHouseRepo.layout(houseId)
}
