/*
 * Fetches the other-info section for the view model's houseId from newHouseRepo.detailOther as an
 * ApiResponse.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.NewHouseDetailOtherInfoBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.otherInfoFetch(): ApiResponse<NewHouseDetailOtherInfoBean> {
    return newHouseRepo.detailOther(houseId)
}
