/*
 * Declares the Retrofit endpoints for recommendation lists, module show status, interaction
 * records, price consultation and traffic entry configuration. Each method suspends for one HTTP
 * request, and Retrofit parses the body into the Response or NullableResponse wrapper.
 */
package app.api

import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.ad.AdBean
import com.prisavex.online.data.bean.ad.AdPageType
import com.prisavex.online.data.bean.ad.AdType
import com.prisavex.online.data.bean.ad.ReferralTrafficBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AdApi {
    /**
     * appType defaults to ONLINE_APP, so callers usually pass only the ad type and the page, both
     * sent as query text.
     */
    @GET("/web-online-expand/appapi/expand/recommend/list")
    suspend fun advertiseList(
        @Query("appType") appType: String = "ONLINE_APP",
        @Query("type") adType: AdType,
        @Query("appPage") adPageType: AdPageType
    ): Response<List<AdBean>>

    /**
     * When city is null, Retrofit leaves that parameter out of the URL.
     */
    @GET("/web-online-expand/appapi/expand/common/getBizModuleShowStatus")
    suspend fun getBizModuleShowStatus(
        @Query("paramCode") paramCode: String,
        @Query("city") city: String?
    ): Response<String>

    /**
     * No return type is declared, so the caller gets no body back from this call.
     */
    @POST("/web-online-expand/appapi/expand/recommend/insertInteraction")
    suspend fun insertInteraction(@Body params: Map<String, String>)

    @GET("/web-online-expand/appapi/expand/broker/clue/consultPriceConfirm")
    suspend fun consultPriceConfirm(): Response<String>

    @GET("/web-online-expand/appapi/expand/broker/clue/consultPriceSubmit")
    suspend fun consultPriceSubmit(@Query("roomId") id: Long): NullableResponse<Any>

    @GET("/web-online-expand/appapi/expand/drainageInlet/getConfig")
    suspend fun getDrainageConfig(
        @Query("pageType") pageType: String,
        @Query("bizId") bizId: String?,
    ): Response<List<ReferralTrafficBean>>
}
