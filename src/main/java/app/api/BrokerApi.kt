/*
 * Declares the Retrofit endpoints for a broker's shop page, the 400 phone number lookup, and the
 * broker's paged new-house and room listings. The shop and phone calls take fixed, non-null query
 * values, while both listings accept a query map that the caller builds.
 */
package app.api

import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.newhouse.NewHouseDetailBean
import com.prisavex.online.data.bean.residence.ResidenceBean
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * In the two listing calls, each map entry becomes one query parameter, so the caller alone
 * chooses the filter and paging key names. brokerIds is sent as a single string.
 */
interface BrokerApi {
    /**
     * 顾问信息
     */
    @GET("/web-online-broker/appapi/broker/shop/index")
    suspend fun queryBrokerShop(
        @Query("id") id: String,
        @Query("brokerSource") brokerSource: String,
        @Query("platformOrgId") platformOrgId: String,
        @Query("imId") imId: String
    ): Response<BrokerBean>

    /**
     * 获取400号码
     */
    @GET("/web-online-broker/appapi/broker/dial/getPhone400")
    suspend fun getPhone400(
        @Query("brokerIds") brokerIds: String,
        @Query("bizType") bizType: String,
        @Query("bizId") bizId: String
    ): NullableResponse<List<BrokerBean>>

    /**
     * 经纪人新房
     */
    @GET("/web-online-broker/appapi/broker/shop/queryBrokerNewhousePage")
    suspend fun queryBrokerNewhousePage(
        @QueryMap map: Map<String, String>
    ): Response<PageListBean<NewHouseDetailBean>>

    /**
     * 经纪人房间
     */
    @GET("/web-online-broker/appapi/broker/shop/queryBrokerRoomPage")
    suspend fun queryBrokerRoomPage(
        @QueryMap map: Map<String, String>
    ): Response<PageListBean<ResidenceBean>>
}
