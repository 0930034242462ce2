/*
 * Fetches the discount list for the view model's houseId from newHouseRepo, wrapped in an
 * ApiResponse.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.DiscountBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.discountListFetch(): ApiResponse<List<DiscountBean>> {
    return newHouseRepo.queryNewHouseDiscount(houseId)
}
