/*
 * Declares the Retrofit endpoints of the find-a-home form. The buy and rent metadata calls supply
 * the form's choices for a city, doFind and doFindRent submit the filled request and return
 * recommendations, and getBrokerList returns brokers for the same city.
 */
package app.api

import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.broker.BrokerBean
import com.prisavex.online.data.bean.findhouse.BuyEditBean
import com.prisavex.online.data.bean.findhouse.RecommendBean
import com.prisavex.online.data.bean.findhouse.RecommendBuyReq
import com.prisavex.online.data.bean.findhouse.RecommendRentReq
import com.prisavex.online.data.bean.findhouse.RentEditBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * findHouseCity is nullable on all three city calls, and Retrofit omits it from the URL when it is
 * null. Buy and rent use separate request and metadata types.
 */
interface FindHouseApi {
    // 多搜索项
    @GET("/web-online-expand/appapi/expand/findHouse/metadata")
    suspend fun getBuyMetadata(
        @Query("findHouseCity") findHouseCity: String?,
    ): Response<BuyEditBean>

    // 多搜索项
    @GET("/web-online-expand/appapi/expand/findHouse/rentMetadata")
    suspend fun getRentMetadata(
        @Query("findHouseCity") findHouseCity: String?,
    ): Response<RentEditBean>

    // 提交
    @POST("/web-online-expand/appapi/expand/findHouse/doFind")
    suspend fun doFind(@Body req: RecommendBuyReq?): NullableResponse<List<RecommendBean>>

    // 提交
    @POST("/web-online-expand/appapi/expand/findHouse/doFindRent")
    suspend fun doFindRent(@Body req: RecommendRentReq?): NullableResponse<List<RecommendBean>>

    // 顾问列表
    @GET("/web-online-expand/appapi/expand/findHouse/getBrokerList")
    suspend fun getBrokerList(
        @Query("findHouseCity") findHouseCity: String?,
    ): Response<List<BrokerBean>>
}
