/*
 * Declares search, city, home-page and app-configuration HTTP calls as Retrofit suspend functions,
 * so each method sends one request and suspends until the body is decoded into the app's Response
 * or NullableResponse wrapper. Paths are grouped by backend service prefix (expand, room, garden,
 * newhouse, user), and the suggest and deleteSuggest calls have one variant per service, so the
 * caller picks the method that matches the business line. The interface keeps no state between
 * calls. When a nullable query argument such as keyword, bizType or bizId is null, Retrofit leaves
 * it out of the URL instead of sending it empty.
 */
package app.api

import com.prisavex.online.base.network.NullableResponse
import com.prisavex.online.base.network.Response
import com.prisavex.online.data.bean.UpdateConfigBean
import com.prisavex.online.data.bean.main.AppConfigBean
import com.prisavex.online.data.bean.main.HomeBean
import com.prisavex.online.data.bean.main.NearSearchBean
import com.prisavex.online.data.bean.main.OpenCityBean
import com.prisavex.online.data.bean.main.SearchBean
import com.prisavex.online.data.bean.main.SearchFilterBean
import com.prisavex.online.data.bean.main.search.SearchHotRecommendResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SearchConfigApi {

    /**
     * 查询城市列表（按照字母分类）
     */
    @GET("/web-online-expand/appapi/expand/common/city/alphabetCityList")
    suspend fun getAlphabetCityList(@Query("includeRentClub") includeRentClub: Boolean): Response<OpenCityBean>

    /**
     * 城市搜索
     */
    @GET("/web-online-expand/appapi/expand/common/city/suggestCityList")
    suspend fun suggestCityList(
        @Query("keyword") keyword: String?,
        @Query("includeRentClub") includeRentClub: Boolean
    ): Response<List<OpenCityBean.City.Item>>

    /**
     * 热搜集合
     */
    @GET("/web-online-room/appapi/room/searchfound")
    suspend fun getSearchFoundFilters(@Query("bizType") bizType: String?): Response<List<SearchFilterBean>>

    /**
     * 发现附近
     * /room/appapi/room/nearFindRoom
     */
    @GET("/web-online-room/appapi/room/nearFindRoom")
    suspend fun findNearRoom(@Query("lat") latitude: Double, @Query("lng") longitude: Double): Response<NearSearchBean>

    /**
     * 敏感词查询
     */
    @POST("/web-online-expand/appapi/expand/common/sensWord")
    suspend fun getSensWord(@Body map: MutableMap<String, String>): NullableResponse<List<String>>

    /**
     * 获取搜索自动提示
     */
    @GET("/web-online-room/appapi/room/suggest")
    suspend fun getRoomSuggest(
        @Query("keyword") keyword: String,
        @Query("bizType") bizType: String?
    ): Response<List<SearchBean>>

    /**
     * 获取租房搜索自动提示
     */
    @GET("/web-online-room/appapi/room/suggest")
    suspend fun getRoomSuggestList(
        @Query("keyword") keyword: String,
        @Query("bizType") bizType: String?
    ): Response<List<SearchBean>>

    /**
     * 获取园林搜索自动提示
     */
    @GET("/web-online-garden/appapi/garden/suggest")
    suspend fun getGardenSuggest(
        @Query("keyword") keyword: String,
        @Query("bizType") bizType: String
    ): Response<List<SearchBean>>

    /**
     * 新房搜索自动提示
     */
    @GET("/web-online-newhouse/appapi/newhouse/suggest")
    suspend fun getNewhouseSuggest(
        @Query("keyword") keyword: String,
        @Query("bizType") bizType: String?
    ): Response<List<SearchBean>>

    /**
     * 保存写字楼搜索记录
     */
    @GET("/web-online-room/appapi/room/saveOfficeSuggest")
    suspend fun saveOfficeSuggest(
        @Query("keyword") keyword: String,
        @Query("bizId") id: String?
    ): NullableResponse<Any>

    /**
     * 存搜索数据
     * typeEnum	  词条类型
     */
    @GET("/web-online-expand/appapi/expand/app/index/searchRecord")
    suspend fun saveSearchRecord(
        @Query("keyword") keyword: String,
        @Query("typeEnum") typeEnum: String?
    ): NullableResponse<Any>


    /**
     * 清除搜索记录-新房
     */
    @GET("/web-online-newhouse/appapi/newhouse/deleteSuggest")
    suspend fun deleteNewhouseSuggest(@Query("bizType") bizType: String): NullableResponse<Any>

    /**
     * 清除搜索记录-租房
     * room/appapi/room/deleteSuggest
     */
    @GET("/web-online-room/appapi/room/deleteSuggest")
    suspend fun deleteRoomSuggest(@Query("bizType") bizType: String): NullableResponse<Any>

    /**
     * 清除搜索记录-园林
     */
    @GET("/web-online-garden/appapi/garden/deleteSuggest")
    suspend fun deleteGardenSuggest(@Query("bizType") bizType: String): NullableResponse<Any>


    /**
     * 发现页热门推荐
     */
    @GET("/web-online-room/appapi/room/recommend/searchFindPageHotRecommend")
    suspend fun searchFindPageHotRecommend(@QueryMap map: Map<String, String>): NullableResponse<SearchHotRecommendResponse>

    /**
     * Sends no query or body, so the request is the same on every call. The reply is wrapped in
     * Response, unlike queryGardenSwitch and checkAppUpdate, which use NullableResponse.
     */
    @GET("/web-online-expand/appapi/expand/common/appConfig/query")
    suspend fun getAppConfig(): Response<AppConfigBean>

    /**
     * Decodes into the same HomeBean type as getNewhouseIndex, which reads a different path under
     * the same index prefix, so any change to HomeBean affects how both responses are parsed.
     */
    @GET("/web-online-expand/appapi/expand/app/index")
    suspend fun getAppIndex(): Response<HomeBean>

    /**
     * 打开app上报
     */
    @GET("/web-online-user/appapi/user/openAppReport")
    suspend fun openAppReport(@Query("invitationId") invitationId: String): NullableResponse<Any>

    /**
     *新房首页聚合接口
     */
    @GET("/web-online-expand/appapi/expand/app/index/newhouseIndex")
    suspend fun getNewhouseIndex(): Response<HomeBean>

    /**
     * 园林开关查询
     */
    @GET("/web-online-expand/appapi/expand/app/index/queryGardenSwitch")
    suspend fun queryGardenSwitch(): NullableResponse<Boolean>

    /**
     * 用户提交查询坐标
     */
    @POST("/web-online-user/appapi/user/userCoordinates/insertUserCoordinates")
    suspend fun insertUserCoordinates(@Body map: Map<String, String>): NullableResponse<Any>

    /**
     * 检查app升级
     */
    @GET("/web-online-expand/appapi/expand/common/checkAppUpdate")
    suspend fun checkAppUpdate(
        @Header("X-BUILD") versionCode: Int,
        @Query("channel") channel: String
    ): NullableResponse<UpdateConfigBean>
}
