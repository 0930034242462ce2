/*
 * Loads other detail info for houseId via newHouseRepo.detailOther and returns the ApiResponse
 * without checking it here.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.NewHouseDetailOtherInfoBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.otherInfoFetchAlt(): ApiResponse<NewHouseDetailOtherInfoBean> {
    return newHouseRepo.detailOther(houseId)
}
