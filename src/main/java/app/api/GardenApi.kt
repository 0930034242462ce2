/*
 * Declares the Retrofit endpoints for residential communities: detail, extra information, filter
 * options, videos, knowledge and manual pages, layout images, surrounding facilities, keyword
 * search and the paged list. It also exposes the building, unit and room dictionary lookups and a
 * batch reference price query. Most calls key on a numeric garden id passed as id or gardenId,
 * while the dictionary lookups send internal ids as strings. Each method suspends for one HTTP
 * request and returns its body inside Response or NullableResponse.
 */
package app.api

import com.prisavex.online.base.PageListBean
import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.VideoModelBean
import com.prisavex.online.data.bean.filter.CommonFilterBean
import com.prisavex.online.data.bean.garden.AroundTypeBean
import com.prisavex.online.data.bean.garden.BuildingBean
import com.prisavex.online.data.bean.garden.GardenBean
import com.prisavex.online.data.bean.garden.GardenBibleBean
import com.prisavex.online.data.bean.garden.GardenDetailResponse
import com.prisavex.online.data.bean.garden.GardenLayoutBeanReponse
import com.prisavex.online.data.bean.garden.GardenListResponse
import com.prisavex.online.data.bean.garden.GardenManualResponseBean
import com.prisavex.online.data.bean.garden.RoomBean
import com.prisavex.online.data.bean.garden.UnitBean
import com.prisavex.online.data.bean.residence.MoreDetailBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The dictionary lookups follow the numbering in their comments. queryBuildings takes a garden
 * internal id, queryUnits takes a building internal id from that result, and querySearchRoom needs
 * both the unit and building internal ids plus the ticket and randstr values that the caller
 * supplies. queryReferPrice posts a map from keys to string arrays as the body and gets a
 * string-to-string map back. queryGardenList sends both param and pageSize as plain strings, so
 * the caller does any encoding of the filters in param.
 */
interface GardenApi {
    /**
     * 更多资料
     */
    @GET("/web-online-garden/appapi/garden/moreDetail")
    suspend fun queryMoreDetail(@Query("id") id: Long): Response<List<MoreDetailBean>>

    /**
     * 小区筛选
     */
    @GET("/web-online-garden/appapi/garden/filter")
    suspend fun queryFilter(): Response<CommonFilterBean>

    /**
     * 获取小区视频列表
     */
    @GET("/web-online-garden//appapi/garden/video/getGardenVideos")
    suspend fun queryGardenVideos(@Query("id") id: Long): NullableResponse<List<VideoModelBean>>

    /**
     * 获取小区知识
     */
    @GET("/web-online-garden/appapi/garden/gardenBible/detail")
    suspend fun queryGardenBible(@Query("id") id: Long): NullableResponse<GardenBibleBean>

    /**
     * 获取小区参考价
     */
    @POST("/web-online-garden/appapi/garden/common/queryGardenReferPrice")
    suspend fun queryReferPrice(
        @Body map: Map<String, Array<String>>
    ): NullableResponse<Map<String, String>>

    /**
     * 一小区楼栋
     */
    @GET("/web-online-garden/appapi/garden/dic/buildingSearch")
    suspend fun queryBuildings(
        @Query("gardenInternalId") gardenId: String
    ): Response<List<BuildingBean>>

    /**
     * 3 查询房间号
     */
    @GET("/web-online-garden/appapi/garden/dic/roomSearch")
    suspend fun querySearchRoom(
        @Query("ticket") ticket: String,
        @Query("randstr") randstr: String,
        @Query("unitInternalId") unitId: String,
        @Query("buildingInternalId") buildingId: String
    ): Response<List<RoomBean>>

    /**
     * 2 查询单元列表
     */
    @GET("/web-online-garden/appapi/garden/dic/unitSearch")
    suspend fun queryUnits(
        @Query("buildingInternalId") buildingId: String
    ): Response<List<UnitBean>>

    /**
     * 查询周边
     */
    @GET("/web-online-garden/appapi/garden/surround/querySurroundData")
    suspend fun querySurroundData(
        @Query("gardenId") id: Long, @Query("number") count: Int
    ): Response<List<AroundTypeBean>>

    /**
     * 小区详情
     */
    @GET("/web-online-garden/appapi/garden/detail")
    suspend fun queryGardenDetail(@Query("id") id: Long): Response<GardenDetailResponse>

    /**
     * 获取小区推荐视频列表
     */
    @GET("/web-online-garden/appapi/garden/video/getGardenDetailPageCentreVideoRecommend")
    suspend fun queryRecommendVideos(@Query("id") id: Long): NullableResponse<List<VideoModelBean>>

    /**
     * 搜索小区
     */
    @GET("/web-online-garden/appapi/garden/dic/searchGarden")
    suspend fun searchGarden(
        @Query("keyword") keyword: String,
        @Query("city") city: String
    ): Response<PageListBean<GardenBean>>

    /**
     * 小区列表
     */
    @GET("/web-online-garden/appapi/garden/list")
    suspend fun queryGardenList(
        @Query("param") param: String,
        @Query("pageSize") pageSize: String
    ): Response<GardenListResponse>

    /**
     * 获取小区手册
     */
    @GET("/web-online-garden/appapi/garden/manual/index")
    suspend fun queryGardenManual(@Query("gardenId") id: Long): NullableResponse<GardenManualResponseBean>

    /**
     * 小区户型图列表
     */
    @GET("/web-online-garden/appapi/garden/layout/queryLayoutImageList")
    suspend fun queryLayoutImages(@Query("gardenId") id: Long): NullableResponse<GardenLayoutBeanReponse>
}
