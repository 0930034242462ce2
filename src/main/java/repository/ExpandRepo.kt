/*
 * Loads ad, popup, referral and module-visibility data through the AdApi service built from the
 * given Retrofit instance, wrapping each request in apiCall to get an ApiResponse. Every ad lookup
 * goes through advertiseList, so when FeaturePreference.forbiddenAd is set, banner, popup and
 * launch helpers make no request and come back empty or null. Popup and launch helpers keep only
 * the first ad and attach its downloaded image. Click logging and launch-ad caching are started on
 * scope without waiting for the result.
 */
package repository

import app.api.AdApi
import app.network.ApiResponse
import app.network.EmptyResponse
import app.network.apiCall
import app.network.apiCallWithoutResult
import app.util.scope
import com.prisavex.online.data.bean.BizModuleEnum
import com.prisavex.online.data.bean.ad.AdBean
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.ad.AdType
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import com.prisavex.online.data.bean.ad.downloadImage
import com.prisavex.online.data.bean.kenum.HouseTypeEnum
import com.prisavex.online.data.preferences.AdPreference
import com.prisavex.online.data.preferences.FeaturePreference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import retrofit2.Retrofit

class ExpandRepo(retrofit: Retrofit) {

    private val api = retrofit.create(AdApi::class.java)

    /**
     * With forbiddenAd true the request is skipped and EmptyResponse is returned.
     */
    suspend fun advertiseList(type: AdType, pageType: AdPageType): ApiResponse<List<AdBean>> =
            if (FeaturePreference.forbiddenAd) EmptyResponse else
                apiCall { api.advertiseList(adType = type, adPageType = pageType) }

    suspend fun consultPriceConfirm(): ApiResponse<String> {
        return apiCall { api.consultPriceConfirm() }
    }

    suspend fun consultPriceSubmit(houseId: Long): ApiResponse<Any> {
        return apiCall { api.consultPriceSubmit(houseId) }
    }

    suspend fun getBannerAd(adPageType: AdPageType): List<AdBean> {
        // A failed or empty response becomes an empty list, never null.
        return advertiseList(AdType.BANNER, adPageType).dataOrNull().orEmpty()
    }

    suspend fun getHomePopAd(): AdBean? {
        return advertiseList(AdType.POPUP, AdPageType.INDEX)
                .dataOrNull()?.firstOrNull()?.apply {
                    drawable = picUrl.downloadImage()
                }
    }

    suspend fun getListPopAd(bizType: HouseTypeEnum): AdBean? {
        // Only SALE, RENT and NEWHOUSE have a list page type; any other house type returns null
        // without a request.
        val adPageType = when (bizType) {
            HouseTypeEnum.SALE -> AdPageType.AGENT_LIST
            HouseTypeEnum.RENT -> AdPageType.RENT_LIST
            HouseTypeEnum.NEWHOUSE -> AdPageType.NEWHOUSE_LIST
            else -> return null
        }
        // apply returns the same first bean after setting drawable from its picUrl.
        return advertiseList(AdType.POPUP, adPageType).dataOrNull()?.firstOrNull()?.apply {
            drawable = picUrl.downloadImage()
        }
    }

    suspend fun getReferralTrafficConfig(pageType: ReferralTrafficBean.PageType, source: String? = null): ApiResponse<List<ReferralTrafficBean>> =
            apiCall { api.getDrainageConfig(pageType.toString(), source) }

    fun insertAdInteraction(adId: String?) {
        // Null or empty ids are dropped; otherwise one CLICK interaction is posted.
        if (null == adId || adId.isEmpty()) return
        val p = hashMapOf(
                "entityId" to adId,
                "type" to "CLICK"
        )
        scope.launch {
            apiCallWithoutResult { api.insertInteraction(p) }
        }
    }

    // The module is shown only when the server answers "YES"
    suspend fun isShowModel(bizModule: BizModuleEnum, extra: String? = null) = apiCall { api.getBizModuleShowStatus(bizModule.code, extra) }.dataOrNull() == "YES"

    fun loadLaunchAdAsync() {
        scope.launch(Dispatchers.IO) {
            // downloadImage is given the currently cached launch bean.
            val bean = advertiseList(AdType.LAUNCH_SCREEN, AdPageType.INDEX).dataOrNull()?.firstOrNull()?.let {
                it.downloadImage(AdPreference.launchAdBean)
            }
            // When no ad comes back, null is stored, clearing the previously cached launch ad.
            AdPreference.launchAdBean = bean
        }
    }
}
