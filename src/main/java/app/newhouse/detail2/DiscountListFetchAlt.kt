/*
 * Fetches the discount list for the current houseId through newHouseRepo and returns the
 * ApiResponse unchanged.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.newhouse.DiscountBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.discountListFetchAlt(): ApiResponse<List<DiscountBean>> {
    return newHouseRepo.queryNewHouseDiscount(houseId)
}
