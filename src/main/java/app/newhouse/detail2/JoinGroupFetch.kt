/*
 * Fetches the referral traffic config from expandRepo, always for the NEWHOUSE_DETAIL page type
 * rather than for a houseId.
 */
package app.newhouse.detail2

import app.network.ApiResponse
import com.prisavex.online.data.bean.ad.ReferralTrafficBean

/**
 * NewHouseDetailViewModel 扩展方法
 */

suspend fun NewHouseDetailViewModel.joinGroupFetch(): ApiResponse<List<ReferralTrafficBean>> {
    return expandRepo.getReferralTrafficConfig(ReferralTrafficBean.PageType.NEWHOUSE_DETAIL)
}
